package com.melvelix.communitybusiness;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.Category;

/**
 * Row listener for the category at position. It expands that category's subcategory grid, or opens
 * the product grid directly when the category has no subcategories.
 */
final class CategoryItemClickListener implements View.OnClickListener {
	final MainProductCategoryActivity activity;
	int position;
	int level;
	android.widget.GridView subGrid;
	android.widget.ImageView arrowView;

	public CategoryItemClickListener(MainProductCategoryActivity paramMainProductCategoryActivity, int level, int position, GridView subCategory, ImageView headerView) {
		this.activity = paramMainProductCategoryActivity;
		this.position = position;
		this.level = level;
		this.subGrid = subCategory;
		this.arrowView = headerView;
	}

	@Override
	public final void onClick(View paramView) {
		// categoryList is rebuilt from the itemCounts entries whose value equals this category's
		// code, using the bannerCache entry under the same key.
		this.activity.categoryList.clear();
		Category categoryItem = (Category) this.activity.categories.get(this.position);
		for (int i = 0; i < this.activity.itemCounts.size(); i++) {
			if (this.activity.itemCounts.get(this.activity.itemCounts.keyAt(i)) == categoryItem.getCategoryId()) {
				this.activity.categoryList.add((Category) this.activity.bannerCache.get(this.activity.itemCounts.keyAt(i)));
			}
			this.activity.categoryAdapter.notifyDataSetChanged();
		}
		// No subcategories means there is nothing to expand, so the product grid opens directly.
		if (this.activity.categoryList.size() == 0) {
			Intent intent = new Intent(this.activity, ProductGridActivity.class);
			intent.putExtra("goods_name", categoryItem.getCategoryName());
			intent.putExtra("goods_id", categoryItem.getCategoryId());
			this.activity.startActivity(intent);
		} else {
			// collapse the previously expanded category
			if ((this.activity.currentBanner != null) && (this.activity.currentBanner != categoryItem)) {
				this.activity.currentBanner.setEnabled(false);
				if (this.activity.gridView != null) {
					this.activity.gridView.setVisibility(8);
				}
				if (this.activity.headerImage != null) {
					this.activity.headerImage.setVisibility(8);
				}
			}
			// isEnabled() serves as the expanded flag, and each tap flips it.
			if (categoryItem.isEnabled()) {
				categoryItem.setEnabled(false);
				this.subGrid.setVisibility(8);
				this.arrowView.setVisibility(8);
			} else {
				categoryItem.setEnabled(true);
				this.subGrid.setVisibility(0);
				this.arrowView.setVisibility(0);
				// Only for levels above 1 is the list scrolled as well.
				if (this.level > 1) {
					this.activity.listView.setSelection(this.activity.listView.getBottom());
				}
			}
			// This item, its grid and its arrow are remembered so a tap on another category can
			// collapse them.
			this.activity.currentBanner = categoryItem;
			this.activity.gridView = this.subGrid;
			this.activity.headerImage = this.arrowView;
		}
	}
}
