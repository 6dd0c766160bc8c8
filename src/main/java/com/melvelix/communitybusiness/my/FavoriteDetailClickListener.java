package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.model.FavoriteItem;

/**
 * Opens the goods detail screen for the tagged product.
 */
final class FavoriteDetailClickListener implements View.OnClickListener {

	FavoriteDetailClickListener(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		FavoriteItem product = (FavoriteItem) view.getTag();

		Intent intent = new Intent(this.adapter.activity,
				GoodsDetailsActivity.class);
		// getProductId() is the value passed as "product_id"; the adapter uses the same value for the
		// image lookup.
		intent.putExtra("product_id", product.getProductId());
		this.adapter.activity.startActivity(intent);
	}

	final FavoriteListAdapter adapter;
}
