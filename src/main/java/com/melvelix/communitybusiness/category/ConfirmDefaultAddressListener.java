/*
 * Dialog button handler that records the captured address as the activity's editingAddress, then
 * passes it to PopAddressActivity.saveDefaultAddress.
 */
package com.melvelix.communitybusiness.category;

import android.content.DialogInterface;

import com.melvelix.communitybusiness.model.DeliveryAddress;

/**
 * Confirms making one address the default and saves it on the server.
 */
final class ConfirmDefaultAddressListener implements android.content.DialogInterface.OnClickListener {

    private final DeliveryAddress address;
    final PopAddressActivity activity;

    ConfirmDefaultAddressListener(final PopAddressActivity activity, final DeliveryAddress address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Assigned before the save call, so editingAddress already refers to this address while
        // saveDefaultAddress runs and afterwards.
        activity.editingAddress = address;
        PopAddressActivity.saveDefaultAddress(activity, address);
    }
}
