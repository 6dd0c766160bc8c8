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
final class AddressDeleteListener implements DialogInterface.OnClickListener {
	
    final ManageAddressActivity activity;
	private final DeliveryAddress address;

	AddressDeleteListener(ManageAddressActivity manageAddressActivity, DeliveryAddress profileData) {
		this.activity = manageAddressActivity;
		this.address = profileData;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		String url;
		DelDeliveryAddressTask delDeliveryAddressTask;
		Thread thread;

		// With a single address left, only a toast is shown.
		if (this.activity.addresses.size() > 1) {
			url = new StringBuilder(String.valueOf(ServerConfig.baseUrl)).append("/cgi-bin/address/d_delivery_address_v2").append(AppConfig.getCommonParams(this.activity)).append("&ucddid=").append(AddressDeleteListener.this.address.getId()).toString();
			// The address leaves both local lists before the server request is sent, without
			// waiting for its result.
			AddressDeleteListener.this.activity.addressAdapter.open().deleteDeliveryAddress(String.valueOf(AddressDeleteListener.this.address.getId()));
			AddressDeleteListener.this.activity.addresses.remove(AddressDeleteListener.this.address);
			delDeliveryAddressTask = new DelDeliveryAddressTask(AddressDeleteListener.this.activity.loadHandler, url);
			// The request runs on its own thread and reports to loadHandler.
			thread = new Thread(delDeliveryAddressTask);
			thread.start();

			// listAdapter stays null until the first list load.
			if (AddressDeleteListener.this.activity.listAdapter != null) {
				AddressDeleteListener.this.activity.listAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showToast(this.activity, "您需要保留至少一个收货地址");
		}
	}
}
