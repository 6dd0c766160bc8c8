/*
 * Deletes one DeliveryAddress when the dialog is confirmed. It builds the delete URL from
 * ServerConfig.baseUrl, AppConfig's common parameters and the address id, then removes the address
 * from the local database and from the activity's addresses list. It then starts a
 * DelDeliveryAddressTask thread that reports to loadHandler, and refreshes listAdapter if it
 * exists.
 */
package com.melvelix.communitybusiness.my;

import android.content.DialogInterface;

import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.DelDeliveryAddressTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

/**
 * Confirms deletion of one address; the list must keep at least one.
 */
final class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
	
    final ManageAddressActivity activity;
	private final DeliveryAddress address;

	AddressDeleteConfirmListener(ManageAddressActivity manageAddressActivity, DeliveryAddress address) {
		this.activity = manageAddressActivity;
		this.address = address;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		String url;
		DelDeliveryAddressTask delDeliveryAddressTask;

		// With a single address left, only a toast is shown.
		if (this.activity.addresses.size() > 1) {
			// The id goes last as ucddid, so an address with id 42 gives a URL ending in
			// &ucddid=42.
			url = new StringBuilder(String.valueOf(ServerConfig.baseUrl)).append("/cgi-bin/address/d_delivery_address_v2").append(AppConfig.getCommonParams(this.activity)).append("&ucddid=").append(AddressDeleteConfirmListener.this.address.getId()).toString();
			// The address leaves both local lists before the server request is sent, without
			// waiting for its result.
			AddressDeleteConfirmListener.this.activity.dbManager.open().deleteDeliveryAddress(String.valueOf(AddressDeleteConfirmListener.this.address.getId()));
			// List.remove matches by equals, so the object held here must equal an entry of
			// addresses for the row to disappear.
			AddressDeleteConfirmListener.this.activity.addresses.remove(AddressDeleteConfirmListener.this.address);
			delDeliveryAddressTask = new DelDeliveryAddressTask(AddressDeleteConfirmListener.this.activity.loadHandler, url);
			// The request runs on its own thread and reports to loadHandler.
			new Thread(delDeliveryAddressTask).start();

			// listAdapter stays null until the first list load.
			if (AddressDeleteConfirmListener.this.activity.listAdapter != null) {
				AddressDeleteConfirmListener.this.activity.listAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showToast(this.activity, "您需要保留至少一个收货地址");
		}
	}
}
