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
		activity.bannerList.clear();
		for (int i = 0; i < activity.imageIndexMap.size(); i++) {
			if (localResultStatus.getCode() == activity.imageIndexMap.get(activity.imageIndexMap.keyAt(i)))
				activity.bannerList.add((ResultStatus) activity.imageCache.get(activity.imageIndexMap.keyAt(i)));
		}
		localIntent.putExtra("thirdlevel", activity.bannerList);
		activity.startActivity(localIntent);
	}
	
	final MainGoodsCategoryActivity activity;
}
