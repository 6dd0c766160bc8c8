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

	CategoryClickListener(MainProductCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Category categoryItem = (Category) view.getTag();
		Intent intent = new Intent(this.activity, ProductGridActivity.class);
		intent.putExtra("goods_name", categoryItem.getCategoryName());
		intent.putExtra("goods_id", categoryItem.getCategoryId());
		// thirdLevelCategories is rebuilt on every tap. Every parentIds key whose value equals the tapped
		// code adds the categoryArray entry stored under that same key.
		this.activity.thirdLevelCategories.clear();
		for (int i = 0; i < this.activity.parentIds.size(); i++) {
			if (categoryItem.getCategoryId() == this.activity.parentIds.get(this.activity.parentIds.keyAt(i))) {
				this.activity.thirdLevelCategories.add((Category) this.activity.categoryArray.get(this.activity.parentIds.keyAt(i)));
			}
		}
		Log.d("community2", "分类size：" + this.activity.thirdLevelCategories.size());
		intent.putExtra("thirdlevel", this.activity.thirdLevelCategories);
		this.activity.startActivity(intent);
	}
}
