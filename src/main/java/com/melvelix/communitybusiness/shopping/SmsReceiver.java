/*
 * Watches incoming SMS for RegisterVerifyNumberActivity. Each PDU in the broadcast is decoded. For
 * messages with a sender, the activity's extractVerifyCode takes a code from the body. A found
 * code is stored in pendingCode, and 1005 is sent to the activity's handler to fill the input.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

final class SmsReceiver extends BroadcastReceiver {
	SmsReceiver(RegisterVerifyNumberActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Object pdus[] = (Object[]) bundle.get("pdus");
		int length = pdus.length;
		// With several parts, a later part that yields a code overwrites pendingCode set by an
		// earlier one.
		for (int j = 0; j < length; j++) {
			SmsMessage sms = SmsMessage
					.createFromPdu((byte[]) pdus[j]);
			String content = sms.getMessageBody();

			String sender = sms.getOriginatingAddress();// 获得短信源地址
			Log.d("logo", "from     " + sender);

			if (!TextUtils.isEmpty(sender)) {
				// 截取验证码
				String verifyCode = activity
						.extractVerifyCode(content);
				if (!TextUtils.isEmpty(verifyCode)) {
					// 显示验证码
					activity.pendingCode = verifyCode;
					activity.handler.sendEmptyMessage(1005);
				}
			}
		}
	}

	final RegisterVerifyNumberActivity activity;
}
