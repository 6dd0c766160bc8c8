/*
 * Opens GoodsDetailsActivity for the ProductDetail stored in the clicked view's tag, sent as the
 * "product" extra; SearchProductAdapter sets that tag on each cell container it binds.
 */
package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.model.ProductDetail;

final class GoodsClickListener implements View.OnClickListener {
	final SearchProductActivity activity;

	GoodsClickListener(SearchProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ProductDetail product = (ProductDetail) v.getTag();

		Intent intent = new Intent(activity,
				GoodsDetailsActivity.class);
		intent.putExtra("product", product);
		activity.startActivity(intent);

	}
}
