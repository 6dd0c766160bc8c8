/*
 * Handles a tap on an address row or its checkbox by choosing that address. It records the address
 * on the activity for the later result, marks it as default, asks the activity to save it, and
 * shows the loading dialog until a reply arrives.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;

import com.melvelix.communitybusiness.model.DeliveryAddress;

final class AddressItemClickListener implements android.view.View.OnClickListener {
    final AddressListAdapter adapter;

    AddressItemClickListener(final AddressListAdapter addressAdapter) {
        adapter = addressAdapter;
    }

    @Override
    public final void onClick(View v) {
        DeliveryAddress address = (DeliveryAddress)v.getTag();
        adapter.activity.editingAddress = address;
        // Takes its value from getAddress. This is what the 1056 reply hands back to the caller.
        adapter.activity.selectedAddressText = address.getAddress();
        // The flag is set on the local object before saving, so the saved address already carries
        // isDefault 1.
        address.setIsDefault(1);
        PopAddressActivity.saveDefaultAddress(adapter.activity, address);
        // PopAddressHandler closes this dialog first thing on every message it handles.
        adapter.activity.loadingDialog.show();
    }
}
