/*
 * Caches one filter popup row's name view and selection-marker view, together with the adapter
 * that built it.
 */
package com.melvelix.communitybusiness.category;

import android.widget.TextView;

final class FilterPopupViewHolder {

	TextView nameView;
	TextView selectedView;
	
	final FilterPopupAdapter adapter;

	FilterPopupViewHolder(FilterPopupAdapter popupAdapter) {
		super();
		adapter = popupAdapter;
	}
}
