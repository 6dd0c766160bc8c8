package com.melvelix.communitybusiness;

import android.content.DialogInterface;

/**
 * Any button just closes the dialog. The activity reference is not used.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener(MainMyActivity paramMainMyActivity) {
		activity = paramMainMyActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
	}
	
	final MainMyActivity activity;
}
