/*
 * ProductGridAdapter creates one per bound grid cell, so each click acts on that cell's current
 * product and views, and it reports the result through ProductGridActivity's cartBadge and
 * flyToCart.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;

import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

/**
 * Adds one product to the cart and compares the returned count with getQuantityAvailable.
 */
final class ProductAddClickListener implements View.OnClickListener {

	final ProductGridAdapter adapter;
	private final ProductDetail product;
	private final ProductViewHolder holder;

	ProductAddClickListener(ProductGridAdapter adapter, ProductDetail item,
			ProductViewHolder holder) {
		this.adapter = adapter;
		this.product = item;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		int count = AppConfig.addToCart(adapter.activity, product, new DbManager(
				adapter.activity));
		// Counts up to the stock pass: with 3 in stock, a returned 3 animates and updates the
		// badge, while 4 only shows the stock-limit toast.
		if (count <= product.getQuantityAvailable()) {

			// Animation
			ProductGridActivity.flyToCart(adapter.activity,
					holder.addButton, holder.image.getDrawable());
			if (adapter.activity.cartBadge.isShown()) {
				adapter.activity.cartBadge.setText(count + "");
			} else {
				// A hidden badge is made visible before its text is set.
				adapter.activity.cartBadge.setVisibility(View.VISIBLE);
				adapter.activity.cartBadge.setText(count + "");
			}
		} else {
			ToastUtil.showToast(adapter.activity, "亲,您要购买的商品已达到最大库存!");
		}
	}
}
