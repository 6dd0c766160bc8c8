/*
 * Closes the dialog for any button. The button index is ignored.
 */
package com.melvelix.communitybusiness;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener(MainMyActivity mainMyActivity) {
		activity = mainMyActivity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
	
	final MainMyActivity activity;
}
