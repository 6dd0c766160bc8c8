/*
 * Shows the verification countdown on sendCodeButton: each what -1 message carries the remaining
 * seconds for the label, and at 0 the countdown is reset to 30, its pending tick cancelled and the
 * button made usable again.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;

import com.melvelix.communitybusiness.R;

final class VerifyCountdownHandler extends Handler {
    final LoginActivity activity;

	VerifyCountdownHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if ( msg.what==-1) {
			
			// CountdownTask sends an Integer, so toString then parseInt recovers it; 29 shows as
			// 29s 后重新获取.
			int seconds = Integer.parseInt(msg.obj.toString());
			VerifyCountdownHandler.this.activity.sendCodeButton.setText(new StringBuilder(String.valueOf(seconds)).append("s 后重新获取").toString());
            if (seconds == 0) {
            	VerifyCountdownHandler.this.activity.countdownSeconds = 30;
            	// CountdownTask posts its next tick before sending the count, so that tick is
            	// still queued here and removeCallbacks cancels it.
            	VerifyCountdownHandler.this.activity.countdownHandler.removeCallbacks(VerifyCountdownHandler.this.activity.countdownTask);
            	VerifyCountdownHandler.this.activity.sendCodeButton.setClickable(true);
                VerifyCountdownHandler.this.activity.sendCodeButton.setTextColor(VerifyCountdownHandler.this.activity.getResources().getColor(R.color.bt_edit_text_color));
                VerifyCountdownHandler.this.activity.sendCodeButton.setText("获取验证码");
            }
		}
	}
}
