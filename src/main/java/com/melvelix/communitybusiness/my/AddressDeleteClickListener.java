/*
 * Opens the activity's delete dialog for one address: the click handler reads the DeliveryAddress
 * stored in the clicked view's tag and hands it to ManageAddressActivity.showDeleteDialog.
 */
package com.melvelix.communitybusiness.my;

import android.view.View;

import com.melvelix.communitybusiness.model.DeliveryAddress;

final class AddressDeleteClickListener implements View.OnClickListener {
	
    final AddressListAdapter adapter;

	AddressDeleteClickListener(AddressListAdapter addressListAdapter) {
		this.adapter = addressListAdapter;
	}

	@Override
	public void onClick(View view) {
		DeliveryAddress address = (DeliveryAddress) view.getTag();
		
		ManageAddressActivity.showDeleteDialog(this.adapter.activity, address);
	}
}
