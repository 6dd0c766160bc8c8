package com.melvelix.communitybusiness.shopping;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handles messages for OrderSuccessActivity. Only what 1040 does anything: it logs its obj, cast
 * to String. Every other code is ignored after the base Handler call.
 */
final class OrderSuccessHandler extends Handler {
	OrderSuccessHandler(OrderSuccessActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1040:
			Log.d("community", (String) message.obj);
			break;
		}
	}

	final OrderSuccessActivity activity;

}
