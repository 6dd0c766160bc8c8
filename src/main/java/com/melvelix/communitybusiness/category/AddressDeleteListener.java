/*
 * Turns a confirmed delete dialog into a delete request for one DeliveryAddress. The address is
 * passed in at construction and is read only when the button is clicked. The request URL carries
 * the device credentials and the address id, and the task gets the activity's handler so it can
 * report back.
 */
package com.melvelix.communitybusiness.category;

import android.content.DialogInterface;

import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.DelDeliveryAddressTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

/**
 * Confirms deleting one address. It is removed from the list at once, and the delete request runs
 * on a new thread that reports to handler.
 */
final class AddressDeleteListener implements android.content.DialogInterface.OnClickListener {

    private final DeliveryAddress address;
    final PopAddressActivity activity;

    AddressDeleteListener(final PopAddressActivity activity, final DeliveryAddress address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 holds the device id and index 1 holds the token. Both go into the query string
        // below.
        String deviceInfo[] = AppConfig.getDeviceAuth(activity);  //获取手机信息
        // The URL is ServerConfig.baseUrl, then the delete path, then device_id, token and the
        // address's id as query parameters. For example, id 42 ends the URL with "&id=42".
        String url = (new StringBuilder(String.valueOf(ServerConfig.baseUrl))).
                append("/cgi-bin/address/del_delivery_address.json?device_id=").
                append(deviceInfo[0]).append("&token=").append(deviceInfo[1]).
                append("&id=").append(address.getId()).toString();
        activity.addresses.remove(address);  //移除该收货地址
        DelDeliveryAddressTask task = new DelDeliveryAddressTask(activity.handler, url);
        (new Thread(task)).start();
        // The adapter may not exist yet, so the redraw runs only when it does.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
