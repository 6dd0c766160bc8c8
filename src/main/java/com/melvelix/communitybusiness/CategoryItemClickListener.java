/*
 * Handles a tap on one top-level category row. It collects the category's children from the
 * activity's parentIds and categoryArray into categoryList, opens ProductGridActivity when there
 * are none, and otherwise toggles the row's sub-grid and arrow. The activity's expandedCategory,
 * gridView and expandedArrow fields remember the row touched last, so a tap on another row
 * collapses that one first.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.Category;

final class CategoryItemClickListener implements View.OnClickListener {
	final MainProductCategoryActivity activity;
	/**
	 * Index into the activity's categories list; row is compared with 1 to decide whether the list
	 * scrolls.
	 */
	int position;
	int row;
	android.widget.GridView subGrid;
	android.widget.ImageView arrowView;

	public CategoryItemClickListener(MainProductCategoryActivity activity, int row, int position, GridView subGrid, ImageView arrowView) {
		this.activity = activity;
		this.position = position;
		this.row = row;
		this.subGrid = subGrid;
		this.arrowView = arrowView;
	}

	@Override
	public final void onClick(View view) {
		// categoryList is rebuilt from the parentIds entries whose value equals this category's
		// code, using the categoryArray entry under the same key.
		this.activity.categoryList.clear();
		Category categoryItem = this.activity.categories.get(this.position);
		for (int i = 0; i < this.activity.parentIds.size(); i++) {
			if (this.activity.parentIds.get(this.activity.parentIds.keyAt(i)) == categoryItem.getCategoryId()) {
				this.activity.categoryList.add((Category) this.activity.categoryArray.get(this.activity.parentIds.keyAt(i)));
			}
			// notifyDataSetChanged runs once per parentIds entry, not once after the loop; with no
			// entries it never runs.
			this.activity.categoryAdapter.notifyDataSetChanged();
		}
		// No children means a leaf category, so the tap goes straight to its product grid and
		// expansion state is left untouched.
		if (this.activity.categoryList.size() == 0) {
			Intent intent = new Intent(this.activity, ProductGridActivity.class);
			intent.putExtra("goods_name", categoryItem.getCategoryName());
			intent.putExtra("goods_id", categoryItem.getCategoryId());
			this.activity.startActivity(intent);
		} else {
			// collapse the previously expanded category
			if ((this.activity.expandedCategory != null) && (this.activity.expandedCategory != categoryItem)) {
				this.activity.expandedCategory.setEnabled(false);
				if (this.activity.gridView != null) {
					this.activity.gridView.setVisibility(View.GONE);
				}
				if (this.activity.expandedArrow != null) {
					this.activity.expandedArrow.setVisibility(View.GONE);
				}
			}
			// isEnabled() serves as the expanded flag: true means the sub-grid is showing, so this
			// tap hides it.
			if (categoryItem.isEnabled()) {
				categoryItem.setEnabled(false);
				this.subGrid.setVisibility(View.GONE);
				this.arrowView.setVisibility(View.GONE);
			} else {
				categoryItem.setEnabled(true);
				this.subGrid.setVisibility(View.VISIBLE);
				this.arrowView.setVisibility(View.VISIBLE);
				// Only for rows above 1 is the list scrolled as well.
				if (this.row > 1) {
					this.activity.listView.setSelection(this.activity.listView.getBottom());
				}
			}
			// The row is recorded even when it was just collapsed, so a later tap on another row
			// disables it again and hides its grid.
			this.activity.expandedCategory = categoryItem;
			this.activity.gridView = this.subGrid;
			this.activity.expandedArrow = this.arrowView;
		}
	}
}
