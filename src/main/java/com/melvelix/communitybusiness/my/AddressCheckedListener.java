/*
 * Reacts to a row checkbox by updating the activity's selectedAddresses with the DeliveryAddress
 * stored in the checkbox tag, then asks the list adapter, if one exists yet, to redraw.
 */
package com.melvelix.communitybusiness.my;

import android.util.Log;
import android.widget.CompoundButton;

import com.melvelix.communitybusiness.model.DeliveryAddress;

final class AddressCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
    final AddressListAdapter adapter;

	AddressCheckedListener(AddressListAdapter addressListAdapter) {
		this.adapter = addressListAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		
		DeliveryAddress address = (DeliveryAddress) compoundButton.getTag();
		if (isChecked == true) {
			// Clearing first keeps at most one address selected; checking B while A is selected
			// leaves only B.
			this.adapter.activity.selectedAddresses.clear();
			Log.d("address", "address:add");
			this.adapter.activity.selectedAddresses.add(address);
		} else {
			Log.d("address", "address:remove");
			this.adapter.activity.selectedAddresses.remove(address);
		}
		if (this.adapter.activity.listAdapter != null) {
			this.adapter.activity.listAdapter.notifyDataSetChanged();
		}
	}
}
