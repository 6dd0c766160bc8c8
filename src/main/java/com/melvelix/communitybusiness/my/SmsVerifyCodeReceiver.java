package com.melvelix.communitybusiness.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

final class SmsVerifyCodeReceiver extends BroadcastReceiver {

    final LoginActivity activity;

	SmsVerifyCodeReceiver(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage message;
		
		// Each pdu is one message part, and each part is checked on its own.
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		for (Object pdu: pdus) {
			message = SmsMessage.createFromPdu((byte[]) pdu);
			String body = message.getMessageBody();
			Log.d("community2", "message     " + body);
			String address = message.getOriginatingAddress();
			Log.d("community2", "from     " + address);
			// The verification code is the last four characters of the message.
			if (!TextUtils.isEmpty(address) && body != null && body.length() >= 4) {
				// For example, a body ending "…1234" gives "1234". verifyCode is overwritten even
				// when the check below rejects it.
				this.activity.verifyCode =body.substring(body.length() - 4, body.length());
				if (!TextUtils.isEmpty(this.activity.verifyCode)) {
					// Only an accepted code posts 2004, which copies verifyCode into the input.
					if (LoginActivity.isNumeric(this.activity.verifyCode)) {
						this.activity.responseHandler.sendEmptyMessage(2004);
					}
				}
			}
		}
	}
}
