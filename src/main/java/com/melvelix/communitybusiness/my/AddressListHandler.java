/*
 * Handles address-list messages for ManageAddressActivity: what 2014 with arg1 0 passes the raw
 * response text to AddressParser.parseAddresses along with this handler, and arg1 1 takes an
 * ArrayList of DeliveryAddress, rebuilds the activity's addresses and selection, tells
 * MainProductCategoryActivity.instance which address to use, and creates the list adapter on first
 * use.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.MainProductCategoryActivity;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.AddressParser;

import java.util.ArrayList;

final class AddressListHandler extends Handler {
	
    final ManageAddressActivity activity;

	AddressListHandler(ManageAddressActivity manageAddressActivity) {
		this.activity = manageAddressActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		default:
			break;
		case 2014:
			if (msg.arg1 == 0) {
				AddressParser.parseAddresses(this, msg.obj.toString());
				break;
			} else {
				if (msg.arg1 == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<DeliveryAddress> list = (ArrayList<DeliveryAddress>) msg.obj;
					Log.d("address", "list:" + list.size());
					// An empty list shows the empty view and hides the edit button, leaving the
					// old addresses and selection untouched.
					if (list.size() > 0) {
						AddressListHandler.this.activity.emptyView.setVisibility(View.GONE);
						AddressListHandler.this.activity.addresses.clear();
						AddressListHandler.this.activity.selectedAddresses.clear();
						
						// The default address goes first; it stays null when none is marked.
						DeliveryAddress defaultAddress = null;
						MainProductCategoryActivity categoryActivity = MainProductCategoryActivity.instance;
						// Only the first address with isDefault 1 is taken; the loop breaks there
						// and it becomes the only selected address.
						for (int i = 0; i < list.size(); i++) {
							DeliveryAddress address = list.get(i);
							if (address.getIsDefault() == 1) {
								defaultAddress = address;
								AddressListHandler.this.activity.selectedAddresses.add(defaultAddress);
								if (categoryActivity != null) {
									categoryActivity.onResult(defaultAddress);
								}
								break;
							}
						}
						// ArrayList.remove(null) drops only a null element, so with no default the
						// list keeps its entries. Example: [A, B, C] with B default gives
						// addresses [B, A, C].
						list.remove(defaultAddress);
						if (defaultAddress != null) {
							AddressListHandler.this.activity.addresses.add(defaultAddress);
						} else if (categoryActivity != null) {
							// With no default, the category activity gets the first address
							// instead.
							categoryActivity.onResult(list.get(0));
						}
						AddressListHandler.this.activity.addresses.addAll(list);
						// The adapter is created once and attached to addressList; later lists
						// only trigger a redraw.
						if (AddressListHandler.this.activity.listAdapter == null) {
							AddressListHandler.this.activity.listAdapter = new AddressListAdapter(AddressListHandler.this.activity, AddressListHandler.this.activity);
							AddressListHandler.this.activity.addressList.setAdapter(AddressListHandler.this.activity.listAdapter);
						}
						AddressListHandler.this.activity.listAdapter.notifyDataSetChanged();
					} else {
						AddressListHandler.this.activity.emptyView.setVisibility(View.VISIBLE);
						AddressListHandler.this.activity.editButton.setVisibility(View.INVISIBLE);
					}
				} else {
					break;
				}
			}
			break;
		}
		
		super.handleMessage(msg);
	}
}
