/*
 * Handles two requests for the invite code screen. For 2048, arg1 0 parses the raw reply and posts
 * arg1 1 with its emsg; arg1 1 toasts that text and closes the activity; arg1 2 parses another raw
 * reply and toasts its emsg. For 1050, arg1 1 toasts the submit_invite_code_success string and
 * closes the activity, while arg1 2 toasts obj's text.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteCodeHandler extends Handler {

	InviteCodeHandler(MyInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2048:
			if (msg.arg1 == 0) {
				String json = msg.obj.toString();
				try {
					if (!TextUtils.isEmpty(json)) {
						JSONObject obj = new JSONObject(json);
						boolean isSuccess = obj.optBoolean("success");
						Log.d("community2", "boolean success:" + isSuccess);
						String emsg = obj.optString("emsg");
						// When success is false, nothing is posted, so this pass gives the user no
						// message.
						if (isSuccess) {
							this.sendMessage(this.obtainMessage(
									2048, 1, 0, emsg));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.arg1 == 1) {
				ToastUtil.showToast(this.activity, msg.obj.toString());
				this.activity.finish();
			} else if (msg.arg1 == 2) {
				// Unlike arg1 1, the arg1 2 branch receives raw JSON and pulls emsg out itself.
				String json = msg.obj.toString();
				if (!TextUtils.isEmpty(json)) {
					try {
						JSONObject obj = new JSONObject(json);
						String emsg = obj.optString("emsg");
						ToastUtil.showToast(this.activity, emsg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 1050:
			if (msg.arg1 == 1) {
				ToastUtil.showToast(
						this.activity,
						this.activity.getResources().getString(
								R.string.submit_invite_code_success));
				this.activity.finish();
			} else if (msg.arg1 == 2) {
				ToastUtil.showToast(this.activity, msg.obj.toString());
			}
			break;
		}
	}

	final MyInviteCodeActivity activity;
}
