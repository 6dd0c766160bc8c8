/*
 * Records a checkbox toggle on the DeliveryAddress stored in the button's tag. A checked box sets
 * the address's isDefault to 1 and a cleared one sets it to 2. The activity's address list is then
 * redrawn when its adapter already exists.
 */
package com.melvelix.communitybusiness.category;

import android.util.Log;
import android.widget.CompoundButton;

import com.melvelix.communitybusiness.model.DeliveryAddress;

final class AddressCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final AddressListAdapter adapter;

    AddressCheckListener(AddressListAdapter addressAdapter) {
        adapter = addressAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must hold a DeliveryAddress. AddressListAdapter.getView sets that tag on each
        // checkbox every time a row is bound.
        DeliveryAddress address = (DeliveryAddress)buttonView.getTag();
        if (isChecked) {
            Log.d("address", "address:add");
            address.setIsDefault(1);
        } else {
            Log.d("address", "address:remove");
            address.setIsDefault(2);
        }
        // The activity's adapter stays null until the first list of addresses has loaded, so the
        // refresh is skipped before then.
        if (adapter.activity.adapter != null) {
            adapter.activity.adapter.notifyDataSetChanged();
        }
    }
}
