/*
 * Drives PopAddressActivity's address list and the result it returns, closing the loading dialog
 * on every message. For 2014, arg1 0 hands the raw reply to AddressParser together with this
 * handler. Arg1 1 carries an ArrayList of DeliveryAddress, which refills the activity's shared
 * addresses list with the default address first, and arg1 2 shows backView. For 2016, the raw
 * reply goes to AddressIdParser, and arg1 1 returns editingAddress to the caller. Message 1056
 * returns the selected address text or shows obj as a toast.
 */
package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.AddressParser;
import com.melvelix.communitybusiness.response.AddressIdParser;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

final class PopAddressHandler extends Handler {

    final PopAddressActivity activity;

    PopAddressHandler(final PopAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
        default:
            break;
        case 2014: 
            if (msg.arg1 == 0) {
                String json = msg.obj.toString();
                AddressParser.parseAddresses(this, json);
            } else if (msg.arg1 == 1) {
                ArrayList list = (ArrayList)msg.obj;
                Log.d("address", "list:" + list.size());
                // An empty list only shows backView and leaves the current addresses untouched.
                if (list.size() > 0) {
                    activity.backView.setVisibility(View.GONE);
                    // The list is cleared before refilling, so a repeated load does not duplicate
                    // entries.
                    activity.addresses.clear();

                    // 取出默认地址，放到列表首位
                    Iterator iterator = list.iterator();
                    DeliveryAddress defaultAddress = null;
                    // Only the first address with isDefault 1 is moved. The loop breaks right
                    // after list.remove, so the iterator is never advanced over the changed list.
                    // For example, [A(2), B(1), C(1)] gives default B and then addresses [B, A,
                    // C], with C still flagged 1.
                    while (iterator.hasNext()) {
                        DeliveryAddress address = (DeliveryAddress) iterator.next();
                        if (address.getIsDefault() == 1) {
                            defaultAddress = address;
                            list.remove(address);
                            break;
                        }
                    }
                    // With needRefresh set and a default found, the default is returned at once
                    // under community_object with result code 0. The return also skips
                    // super.handleMessage.
                    if (activity.needRefresh && defaultAddress != null) {
                        Intent intent = new Intent();
                        intent.putExtra("community_object", defaultAddress);
                        activity.setResult(0, intent);
                        activity.finish();
                        return;
                    } else {
                        if (defaultAddress != null) {
                            activity.addresses.add(defaultAddress);
                        }
                        activity.addresses.addAll(list);
                        // The adapter is created and attached only on the first non-empty load.
                        // Later loads reuse it and just notify it.
                        if (activity.adapter == null) {
                            activity.adapter = new AddressListAdapter(activity, activity, (byte) 0);
                            activity.addressList.setAdapter(activity.adapter);
                        }
                        activity.adapter.notifyDataSetChanged();
                    }
                }else {
                    activity.backView.setVisibility(View.VISIBLE);
                }
            } else if (msg.arg1 == 2) {
                activity.backView.setVisibility(View.VISIBLE);
            }
            break;
        case 2016: 
            if (msg.arg1 == 0) {
                String json = msg.obj.toString();
                AddressIdParser.parseUcddid(this, json);
            } else if (msg.arg1 == 1) {
                // editingAddress is the address AddressItemClickListener stored when a row was
                // tapped.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                Intent intent = new Intent();
                intent.putExtra("community_object", activity.editingAddress);
                activity.setResult(0, intent);
                activity.finish();
            }
            break;
        case 1056: 
            // obj is logged for every 1056, so every such message must carry a non-null obj.
            Log.d(AppConfig.TAG, "msg.obj:" + msg.obj.toString());
            if (msg.arg1 == 1) {
                Intent intent = new Intent();
                // Returns selectedAddressText, which AddressItemClickListener took from getAddress.
                intent.putExtra("select_address", activity.selectedAddressText);
                activity.setResult(0, intent);
                activity.finish();
            } else {
                // Any arg1 other than 1 shows obj as a toast and keeps the screen open.
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
