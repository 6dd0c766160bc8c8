package com.melvelix.communitybusiness;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.ResultStatus;

/**
 * Opens the product grid for the tapped category. The category is read from the view's tag.
 */
final class SubCategoryClickListener implements View.OnClickListener {
	SubCategoryClickListener(MainGoodsCategoryActivity paramMainGoodsCategoryActivity) {
		activity = paramMainGoodsCategoryActivity;
	}

	public final void onClick(View paramView) {
		ResultStatus localResultStatus = (ResultStatus) paramView.getTag();
		Intent localIntent = new Intent(activity, ProductGridActivity.class);
		localIntent.putExtra("goods_name", localResultStatus.getMessage());
		localIntent.putExtra("goods_id", localResultStatus.getCode());
		// Rebuilt on every click from all entries whose mapped value equals the tapped code.
		// Lookups are by key, so only matching keys are needed.
		activity.thirdLevelCategories.clear();
		for (int i = 0; i < activity.parentIds.size(); i++) {
			if (localResultStatus.getCode() == activity.parentIds.get(activity.parentIds.keyAt(i)))
				activity.thirdLevelCategories.add((ResultStatus) activity.categoryArray.get(activity.parentIds.keyAt(i)));
		}
		localIntent.putExtra("thirdlevel", activity.thirdLevelCategories);
		activity.startActivity(localIntent);
	}
	
	final MainGoodsCategoryActivity activity;
}
