package com.melvelix.communitybusiness.my;

import android.content.DialogInterface;

/**
 * Closes the dialog without changing any address.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	
    final ManageAddressActivity activity;

	DismissDialogListener(ManageAddressActivity manageAddressActivity) {
		this.activity = manageAddressActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
