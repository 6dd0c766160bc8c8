package com.melvelix.communitybusiness.shopping;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melvelix.communitybusiness.R;

/**
 * Reacts to RegisterVerifyNumberActivity events. what 1004 with arg1 0 shows the connect-failed
 * string. what 1005 copies activity.pendingCode into the code input.
 */
final class RegisterVerifyHandler extends Handler {

	RegisterVerifyHandler(RegisterVerifyNumberActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 1004:
			int flag = msg.arg1;
			Log.d("RegisterActivity", "int flag:" + flag);
			if (flag == 0) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.connect_failed_btn), Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case 1005:
			// 显示短信验证码
			activity.codeInput.setText(activity.pendingCode);
			break;
		}
		super.handleMessage(msg);
	}

	final RegisterVerifyNumberActivity activity;

}
