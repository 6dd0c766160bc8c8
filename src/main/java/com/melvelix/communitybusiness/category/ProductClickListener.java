/*
 * Click handler for product tiles in ProductGridActivity: it reads the tapped view's tag and
 * starts GoodsDetailsActivity with it.
 */
package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.model.ProductDetail;

/**
 * Opens the detail screen for the tapped product tile.
 */
final class ProductClickListener implements View.OnClickListener {
	
	final ProductGridActivity activity;

	ProductClickListener(ProductGridActivity productGridActivity){
		super();
		activity = productGridActivity;
	}
	
	@Override public final void onClick(View view) {
		
		// The tile's tag must be a ProductDetail, which is sent as the "product" extra.
		ProductDetail product = (ProductDetail)view.getTag();
		
		Intent intent = new Intent(activity, GoodsDetailsActivity.class);

		// The detail screen must read the extra under the same key, "product".
		intent.putExtra("product", product);
 		activity.startActivity(intent);
	}
}
