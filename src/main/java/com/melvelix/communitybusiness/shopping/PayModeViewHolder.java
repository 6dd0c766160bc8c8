/*
 * Plain holder for one payment-mode row's text view and check box, tied to its
 * ConfirmOrderAdapter.
 */
package com.melvelix.communitybusiness.shopping;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches a row's views in its tag so that recycled rows skip findViewById.
 */
final class PayModeViewHolder {
	final ConfirmOrderAdapter adapter;
	PayModeViewHolder(ConfirmOrderAdapter confirmOrderAdapter){
		this.adapter=confirmOrderAdapter;
	}
	TextView textView;
	CheckBox checkBox;
}
