/*
 * Row view holder for the address list: it caches one row's address, phone and contact texts,
 * image, layouts and checkbox, along with the adapter that created it.
 */
package com.melvelix.communitybusiness.category;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AddressItemHolder {

	TextView addressView;
	TextView phoneView;
	TextView contactView;
	ImageView imageView;
	RelativeLayout container;
	LinearLayout bottomLayout;
	CheckBox checkBox;

	final AddressListAdapter addressAdapter;

	AddressItemHolder(AddressListAdapter adapter) {
		super();
		addressAdapter = adapter;
	}
}
