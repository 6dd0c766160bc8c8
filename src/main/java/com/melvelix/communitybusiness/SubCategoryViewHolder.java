/*
 * Caches the label view of one recycled sub-category row.
 */
package com.melvelix.communitybusiness;

import android.widget.TextView;

final class SubCategoryViewHolder {
	SubCategoryViewHolder(MainGoodsCategoryActivity mainGoodsCategoryActivity) {
		activity = mainGoodsCategoryActivity;
	}

	final MainGoodsCategoryActivity activity;
	TextView label;
}
