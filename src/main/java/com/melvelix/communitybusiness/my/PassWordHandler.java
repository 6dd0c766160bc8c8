/*
 * Shows the text of message 1027 as a short toast, and closes the activity only when arg1 is 1.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PassWordHandler extends Handler {

	PassWordHandler(ModifyPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 1027:
			String result = msg.obj.toString();
			if (msg.arg1 == 1) {
				Toast.makeText(this.activity, result, Toast.LENGTH_SHORT)
						.show();
				this.activity.finish();
			} else {
				Toast.makeText(this.activity, result, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		// The base handleMessage runs after the switch, for every message.
		super.handleMessage(msg);
	}

	final ModifyPassWordActivity activity;
}
