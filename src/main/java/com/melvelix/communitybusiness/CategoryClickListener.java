package com.melvelix.communitybusiness;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.Category;

/**
 * Opens the product grid for a tapped category. The view's tag must be a Category.
 */
final class CategoryClickListener implements View.OnClickListener {
	final MainProductCategoryActivity activity;

	CategoryClickListener(MainProductCategoryActivity paramMainProductCategoryActivity) {
		this.activity = paramMainProductCategoryActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Category categoryItem = (Category) paramView.getTag();
		Intent intent = new Intent(this.activity, ProductGridActivity.class);
		intent.putExtra("goods_name", categoryItem.getCategoryName());
		intent.putExtra("goods_id", categoryItem.getCategoryId());
		// shopList is rebuilt on every tap. Every itemCounts key whose value equals the tapped
		// code adds the bannerCache entry stored under that same key.
		this.activity.shopList.clear();
		for (int i = 0; i < this.activity.itemCounts.size(); i++) {
			if (categoryItem.getCategoryId() == this.activity.itemCounts.get(this.activity.itemCounts.keyAt(i))) {
				this.activity.shopList.add((Category) this.activity.bannerCache.get(this.activity.itemCounts.keyAt(i)));
			}
		}
		Log.d("community2", "分类size：" + this.activity.shopList.size());
		intent.putExtra("thirdlevel", this.activity.shopList);
		this.activity.startActivity(intent);
	}
}
