/*
 * Handles nickname update message 2006 in two passes. arg1 0 parses the raw reply and posts arg1 1
 * or 2 with its emsg, depending on "success". arg1 1 toasts that text, saves the new name and
 * closes the activity. arg1 2 only toasts it.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class NickNameHandler extends Handler {

	NickNameHandler(ModifyNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2006:
			// Result is read before the arg1 check, so every 2006 message needs a non-null obj.
			String result = msg.obj.toString();
			if (msg.arg1 == 0) {
				String res = msg.obj.toString();
				try {
					if (!TextUtils.isEmpty(res)) {
						JSONObject obj = new JSONObject(res);
						boolean isSuccess = obj.optBoolean("success");
						String emsg = obj.optString("emsg");
						if (isSuccess) {
							this.sendMessage(this.obtainMessage(
									2006, 1, 0, emsg));
						} else {
							this.sendMessage(this.obtainMessage(
									2006, 2, 0, emsg));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.arg1 == 1) {
				Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
				// The saved name is read from nickNameInput at this moment, not from the reply,
				// and is stored before finish.
				ModifyNickNameActivity.updateNickName(activity,
						activity.nickNameInput.getText().toString());
				activity.finish();
			} else if (msg.arg1 == 2) {
				Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	final ModifyNickNameActivity activity;
}
