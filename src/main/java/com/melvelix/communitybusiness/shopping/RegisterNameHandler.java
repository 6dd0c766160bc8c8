package com.melvelix.communitybusiness.shopping;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Turns RegisterNameActivity results into toasts. what 1008 shows obj as text. what 1009 shows it
 * too and, when arg1 is 1, also opens ConfirmOrderActivity. Other codes do nothing.
 */
final class RegisterNameHandler extends Handler {

	RegisterNameHandler(RegisterNameActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {

		default:
			break;
		case 1008:
			int flag = msg.arg1;
			if (flag == 1) {
			}
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;

		case 1009:
			flag = msg.arg1;
			if (flag == 1) {
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(activity,
						ConfirmOrderActivity.class);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			}
			break;

		}
		// The base call comes after the switch, so it runs for every code, including the default.
		super.handleMessage(msg);
	}

	final RegisterNameActivity activity;

}
