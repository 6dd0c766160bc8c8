/*
 * Handles results for the "my" screen on the UI thread. Code 1032 compares the server's version
 * with the installed one and offers an update. Code 2005 runs logout in two passes. Raw JSON (arg1
 * 0) is parsed and reposted to this same handler as arg1 1 on success or 2 on failure. Success
 * then resets the screen to logged out.
 */
package com.melvelix.communitybusiness;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUpdater;
import com.melvelix.communitybusiness.util.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class MyHandler extends Handler {
	MyHandler(MainMyActivity mainMyActivity) {
		activity = mainMyActivity;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			break;
		case 1032:
			// The loading dialog is dismissed only for the version check.
			if(activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			// The text must have at least three '&'-separated parts. Part 0 is the server version
			// and part 2 goes to AppUpdater; part 1 is not read. With fewer parts this throws
			// ArrayIndexOutOfBoundsException.
			String[] versionString = ((String) paramMessage.obj).split("&");
			if(AppConfig.DEBUG)
				Log.d(AppConfig.TAG, "versionString:" + versionString[0]);
			String serverVersion = versionString[0];
			String nativeVersion = AppConfig.getVersionName(activity);
			Log.d(AppConfig.TAG, "serverVersion:"+serverVersion+"   nativeVersion:" + nativeVersion);
			// The check is plain string equality, so any difference shows the update dialog. For
			// example, "1.2" against "1.2.0" counts as different.
			if(!serverVersion.equals(nativeVersion)){
				AppUpdater updater = new AppUpdater(activity, versionString[0], ServerConfig.apkUrl, versionString[2]);
				updater.showUpdateDialog();
			}else{
				Toast.makeText(activity, "已是最新版本！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2005:
			Log.d("Login", "msg.obj:" + paramMessage.obj.toString());
			if (paramMessage.arg1 == 0){
				String loginString = paramMessage.obj.toString();
				try {
					// An empty response posts nothing. A JSON error is only printed, so no
					// follow-up message is sent.
					if (!TextUtils.isEmpty(loginString)) {
						JSONObject jsonObject = new JSONObject(loginString);
						boolean success = jsonObject.optBoolean("success");
						String msg = jsonObject.optString("emsg");
						if (success) {
							// The same `what` is posted again with emsg as obj, so this method
							// runs a second time with arg1 1 or 2.
							Message message = obtainMessage(2005, 1, 0, msg);
							sendMessage(message);
						} else {
							Message message = obtainMessage(2005, 2, 0, msg);
							sendMessage(message);
						}
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}else if (paramMessage.arg1 == 1) {
				Toast.makeText(activity, paramMessage.obj.toString(), Toast.LENGTH_SHORT).show();
				// The UI is reset to the logged-out state and the login state is then cleared.
				activity.logoutButton.setText(activity.getResources().getString(R.string.login));
				activity.userNameText.setText(activity.getResources().getString(R.string.not_login));
				activity.loginButton.setVisibility(View.VISIBLE);
				activity.loggedInView.setVisibility(View.GONE);
				activity.avatarView.setVisibility(View.GONE);
				activity.logoutButton.setVisibility(View.INVISIBLE);
				MainMyActivity.clearLoginState(activity);
			} else {
				Toast.makeText(activity, paramMessage.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.handleMessage(paramMessage);
	}
	
	final MainMyActivity activity;
}
