package com.melvelix.communitybusiness.shopping;

import android.content.DialogInterface;

/**
 * Sends the verify code for text, then closes the dialog.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	ConfirmDialogListener(RegisterVerifyNumberActivity activity2, String str) {
		activity = activity2;
		text = str;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		activity.requestVerifyCode(text);
		dialog.dismiss();
	}

	final RegisterVerifyNumberActivity activity;
	private final String text;
}
