/*
 * SearchProductAdapter creates one per bound cell, so it acts on that cell's current product, and
 * it reports through SearchProductActivity's cartCountView and flyToCart.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;

import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

/**
 * Adds one search result to the cart and compares the returned count with getQuantityAvailable.
 */
final class SearchProductClickListener implements View.OnClickListener {

	final SearchProductAdapter adapter;
	private final ProductDetail product;
	private final CategoryItemHolder holder;

	SearchProductClickListener(SearchProductAdapter adapter, ProductDetail item,
			CategoryItemHolder holder) {
		this.adapter = adapter;
		this.product = item;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		int count = AppConfig.addToCart(adapter.activity, product, new DbManager(
				adapter.activity));
		// A returned count up to the stock passes: with 5 in stock, 5 animates and updates the
		// badge, while 6 only shows the stock-limit toast and leaves the badge alone.
		if (count <= product.getQuantityAvailable()) {

			// Animation
			SearchProductActivity.flyToCart(adapter.activity,
					holder.addButton, holder.thumbnail.getDrawable());

			if (adapter.activity.cartCountView.isShown()) {
				adapter.activity.cartCountView.setText(count + "");
			} else {
				// A hidden badge is made visible before the count is written.
				adapter.activity.cartCountView.setVisibility(View.VISIBLE);
				adapter.activity.cartCountView.setText(count + "");
			}
		} else {
			ToastUtil.showToast(adapter.activity, "亲,您要购买的商品已达到最大库存!");
		}
	}
}
