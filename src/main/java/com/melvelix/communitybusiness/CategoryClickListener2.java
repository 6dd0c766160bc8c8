package com.melvelix.communitybusiness;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.Category;

/**
 * Opens the product grid for the tapped category. The category is read from the view's tag.
 */
final class CategoryClickListener2 implements View.OnClickListener {
	CategoryClickListener2(MainGoodsCategoryActivity paramMainGoodsCategoryActivity) {
		activity = paramMainGoodsCategoryActivity;
	}

	public final void onClick(View paramView) {
		Category localResultStatus = (Category) paramView.getTag();
		Intent localIntent = new Intent(activity, ProductGridActivity.class);
		localIntent.putExtra("goods_name", localResultStatus.getCategoryName());
		localIntent.putExtra("goods_id", localResultStatus.getCategoryId());
		// Rebuilt on every click from all entries whose mapped value equals the tapped code.
		// Lookups are by key, so only matching keys are needed.
		activity.bannerList.clear();
		for (int i = 0; i < activity.imageIndexMap.size(); i++) {
			if (localResultStatus.getCategoryId() == activity.imageIndexMap.get(activity.imageIndexMap.keyAt(i)))
				activity.bannerList.add((Category) activity.imageCache.get(activity.imageIndexMap.keyAt(i)));
		}
		localIntent.putExtra("thirdlevel", activity.bannerList);
		activity.startActivity(localIntent);
	}
	
	final MainGoodsCategoryActivity activity;
}
