/*
 * Opens AddressSelect2Activity to edit the address shown in a row; the DeliveryAddress comes from
 * the clicked view's tag and is sent under the extra key address_object.
 */
package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.shopping.AddressSelect2Activity;
import com.melvelix.communitybusiness.util.AppConfig;

final class AddressEditClickListener implements View.OnClickListener {
	
    final AddressListAdapter adapter;

	AddressEditClickListener(AddressListAdapter addressListAdapter) {
		this.adapter = addressListAdapter;
	}

	@Override
	public void onClick(View view) {
		Log.d(AppConfig.TAG, "iconListener");
		DeliveryAddress address = (DeliveryAddress) view.getTag();
		
		Intent intent = new Intent(this.adapter.activity, AddressSelect2Activity.class);
		// putExtra accepts DeliveryAddress, so it is Serializable or Parcelable and travels as a copy.
		intent.putExtra("address_object", address);
		// Started with startActivity, not for a result, so nothing comes back to this listener.
		this.adapter.activity.startActivity(intent);
	}
}
