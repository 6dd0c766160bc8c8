/*
 * Holds the name TextView of one recycled category row for CategoryListAdapter.
 */
package com.melvelix.communitybusiness;

import android.widget.TextView;

final class CategoryViewHolder {
	final MainProductCategoryActivity activity;
	TextView nameView;

	CategoryViewHolder(MainProductCategoryActivity activity) {
		this.activity = activity;
	}
}
