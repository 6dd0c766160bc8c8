/*
 * OK button handler for the update dialog. It saves the offered version under "version" in the
 * private "update_app" preferences and closes the dialog. It then either opens a test download
 * page in a browser or starts AppUpdater's in-app download.
 */
package com.melvelix.communitybusiness.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
		final AppUpdater updater;
		
		UpdateConfirmListener(AppUpdater updater) {
			this.updater = updater;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// 记录已经更新过的版本
			SharedPreferences.Editor editor = updater.activity.getSharedPreferences(
					"update_app", Activity.MODE_PRIVATE).edit();
			editor.putString("version", updater.version);
			// commit writes synchronously, so the version is stored before the download begins.
			editor.commit();
			dialog.dismiss();
			
			//测试版本，下载路径打开链接
			if (AppConfig.TEST_DOWNLOAD) {
				Uri uri = Uri.parse("http://www.appsite.example/release/android/community_test_download.html");  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				updater.activity.startActivity(it);
			} else {
				updater.showDownloadProgress();
			}
		}
	}
