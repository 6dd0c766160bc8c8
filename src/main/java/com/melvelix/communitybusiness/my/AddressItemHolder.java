/*
 * View holder for one delivery-address row, used by AddressListAdapter to keep a row's views with
 * the row.
 */
package com.melvelix.communitybusiness.my;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * 收货地址的视图
 * 
 */
final class AddressItemHolder {

	/**
	 * Row view holder. Its views are assigned by the code that inflates the row, and the adapter
	 * is fixed at construction.
	 */
	AddressItemHolder(AddressListAdapter addressListAdapter) {
		this.adapter = addressListAdapter;
	}

	final AddressListAdapter adapter;
	LinearLayout container;
	CheckBox checkBox;
	TextView addressText;
	ImageView icon;
	TextView contactText;
	TextView phoneText;
}
