/*
 * Click handler for a dialog in RegisterVerifyNumberActivity that keeps the phone number given
 * when it was built.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.DialogInterface;

/**
 * Requests a verify code for phoneNumber, then closes the dialog.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	ConfirmDialogListener(RegisterVerifyNumberActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		// The code is requested before the dialog closes. Which button was pressed is not checked.
		activity.requestVerifyCode(phoneNumber);
		dialog.dismiss();
	}

	final RegisterVerifyNumberActivity activity;
	private final String phoneNumber;
}
