package com.melvelix.communitybusiness.my;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * 商品的视图
 * 
 */
final class ShoppingItemHolder {

	/**
	 * Row view holder. Its views are assigned by the code that inflates the row, and the adapter
	 * is fixed at construction.
	 */
	ShoppingItemHolder(AddressListAdapter addressListAdapter) {
		this.adapter = addressListAdapter;
	}

	final AddressListAdapter adapter;
	LinearLayout container;
	CheckBox checkBox;
	TextView nameText;
	ImageView icon;
	TextView priceText;
	TextView countText;
}
