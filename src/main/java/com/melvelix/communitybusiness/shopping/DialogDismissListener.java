/*
 * Dialog click handler for RegisterVerifyNumberActivity that only closes the dialog, whichever
 * button was pressed.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener(RegisterVerifyNumberActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final RegisterVerifyNumberActivity activity;
}
