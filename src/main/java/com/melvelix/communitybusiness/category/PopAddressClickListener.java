package com.melvelix.communitybusiness.category;

import android.view.View;

import com.melvelix.communitybusiness.model.DeliveryAddress;

/**
 * Hands the tapped address back to the PopAddressActivity that owns the adapter.
 */
final class PopAddressClickListener implements View.OnClickListener {

	final AddressListAdapter addressAdapter;

	PopAddressClickListener(AddressListAdapter adapter) {
		super();
		addressAdapter = adapter;
	}

	@Override
	public final void onClick(View view) {

		// The tag must be a DeliveryAddress set when the row was bound.
		DeliveryAddress address = (DeliveryAddress) view.getTag();
		PopAddressActivity.showSetDefaultDialog(addressAdapter.activity, address);

	}
}
