/*
 * Launches ProductGridActivity for a tapped category, passing its name, its id and a list of child
 * categories gathered from the activity's parentIds and categoryArray. That list is the activity's
 * shared thirdLevelCategories field, which is cleared and refilled on every click.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.Category;

/**
 * Opens the product grid for the tapped category. The category is read from the view's tag.
 */
final class SubCategoryClickListener implements View.OnClickListener {
	SubCategoryClickListener(MainGoodsCategoryActivity mainGoodsCategoryActivity) {
		activity = mainGoodsCategoryActivity;
	}

	public final void onClick(View view) {
		Category category = (Category) view.getTag();
		Intent intent = new Intent(activity, ProductGridActivity.class);
		intent.putExtra("goods_name", category.getCategoryName());
		intent.putExtra("goods_id", category.getCategoryId());
		// Rebuilt on every click from all entries whose mapped value equals the tapped code.
		// Lookups are by key, so only matching keys are needed.
		activity.thirdLevelCategories.clear();
		for (int i = 0; i < activity.parentIds.size(); i++) {
			// Example: if parentIds maps 31 to 7 and 32 to 7 and the tapped id is 7, the
			// categoryArray entries at keys 31 and 32 are added.
			if (category.getCategoryId() == activity.parentIds.get(activity.parentIds.keyAt(i)))
				activity.thirdLevelCategories.add((Category) activity.categoryArray.get(activity.parentIds.keyAt(i)));
		}
		intent.putExtra("thirdlevel", activity.thirdLevelCategories);
		activity.startActivity(intent);
	}
	
	final MainGoodsCategoryActivity activity;
}
