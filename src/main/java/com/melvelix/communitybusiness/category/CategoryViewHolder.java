/*
 * Caches a category row's title and indicator views, kept as the row's tag.
 */
package com.melvelix.communitybusiness.category;

import android.widget.TextView;

final class CategoryViewHolder {
	final CategoryListAdapter adapter;

	CategoryViewHolder(CategoryListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView label;
	TextView indicator;
}
