/*
 * Holds the views of one category row: the container that receives the three cells and the hidden
 * child grid.
 */
package com.melvelix.communitybusiness;

import android.widget.GridView;
import android.widget.LinearLayout;

final class CategoryRowHolder {
	CategoryRowHolder(CategoryGridAdapter categorygridAdapter) {
		adapter = categorygridAdapter;
	}
	
	final CategoryGridAdapter adapter;
	LinearLayout container;
	GridView gridView;
}
