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
		SmsMessage mySmsMessage;
		
		// Each pdu is one message part, and each part is checked on its own.
		Object[] obj = (Object[]) intent.getExtras().get("pdus");
		for (Object ob: obj) {
			mySmsMessage = SmsMessage.createFromPdu((byte[]) ob);
			String body = mySmsMessage.getMessageBody();
			Log.d("community2", "message     " + body);
			String address = mySmsMessage.getOriginatingAddress();
			Log.d("community2", "from     " + address);
			// The verification code is the last four characters of the message.
			if (!TextUtils.isEmpty(address) && body != null && body.length() >= 4) {
				// For example, a body ending "…1234" gives "1234". pendingText is overwritten even
				// when the check below rejects it.
				this.activity.pendingText =body.substring(body.length() - 4, body.length());
				if (!TextUtils.isEmpty(this.activity.pendingText)) {
					// Only an accepted code posts 2004, which copies pendingText into the input.
					if (LoginActivity.isVerifyCode(this.activity.pendingText)) {
						this.activity.responseHandler.sendEmptyMessage(2004);
					}
				}
			}
		}
	}
}
