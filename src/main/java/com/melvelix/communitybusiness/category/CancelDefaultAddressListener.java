/*
 * Button handler for PopAddressActivity's default-address dialog. onClick ignores which button was
 * pressed and makes no call on the activity.
 */
package com.melvelix.communitybusiness.category;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves the addresses untouched.
 */
final class CancelDefaultAddressListener implements android.content.DialogInterface.OnClickListener {

    final PopAddressActivity activity;

    CancelDefaultAddressListener(final PopAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
