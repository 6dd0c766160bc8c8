/*
 * Dialog click handler that keeps a ManageAddressActivity reference, and on any button index it
 * only dismisses the dialog.
 */
package com.melvelix.communitybusiness.my;

import android.content.DialogInterface;

/**
 * Closes the dialog without changing any address.
 */
final class AddressDeleteCancelListener implements DialogInterface.OnClickListener {
	
    final ManageAddressActivity activity;

	AddressDeleteCancelListener(ManageAddressActivity manageAddressActivity) {
		this.activity = manageAddressActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
