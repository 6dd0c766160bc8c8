package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.shopping.AddressSelect2Activity;
import com.melvelix.communitybusiness.util.AppConfig;

/**
 * Opens the address selection screen for the tapped address row.
 */
final class AddressClickListener implements View.OnClickListener {

	final AddressListAdapter addressAdapter;

	AddressClickListener(AddressListAdapter adapter) {
		super();
		addressAdapter = adapter;
	}

	@Override
	public final void onClick(View view) {

		Log.d(AppConfig.TAG, "iconListener");
		// The row's tag must hold a DeliveryAddress, or the cast throws.
		DeliveryAddress address = (DeliveryAddress) view.getTag();
		Intent intent = new Intent(addressAdapter.activity, AddressSelect2Activity.class);
		// Passed under "address_object", so DeliveryAddress has to be Parcelable or Serializable.
		intent.putExtra("address_object", address);
		addressAdapter.activity.startActivity(intent);

	}
}
