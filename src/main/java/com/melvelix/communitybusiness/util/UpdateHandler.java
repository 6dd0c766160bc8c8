/*
 * Runs on the Looper AppUpdater was built on and applies the download thread's messages. 1 copies
 * updater.progress into the ProgressBar; 2 closes the progress dialog if it is showing and
 * installs the APK; other codes are ignored.
 */
package com.melvelix.communitybusiness.util;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
		final AppUpdater updater;
		
		UpdateHandler(AppUpdater updater) {
			this.updater = updater;
		}
		
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 更新ProgressBar的进度
				updater.progressBar.setProgress(updater.progress);
				break;
			case 2:
				if (updater.progressDialog.isShowing()) {
					updater.progressDialog.dismiss(); // 下载完成后关闭下载进度条窗口
				}
				updater.installApk();
				break;
			default:
				break;
			}
		}
	}
