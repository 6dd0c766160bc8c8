/*
 * Handles a tap on a cart product's delete control. It hands the tagged ProductDetail to
 * MainShoppingActivity.deleteProduct, then tells the activity's cartAdapter, if one exists, to
 * redraw from the changed data.
 */
package com.melvelix.communitybusiness;

import android.view.View;

import com.melvelix.communitybusiness.model.ProductDetail;

final class ProductDeleteListener implements View.OnClickListener {
    ProductDeleteListener(MainShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag must hold the ProductDetail to remove; cartAdapter may still be null, so
        // the refresh is guarded.
        ProductDetail product = (ProductDetail) view.getTag();
        MainShoppingActivity.deleteProduct(activity, product);
        if (activity.cartAdapter != null) {
            activity.cartAdapter.notifyDataSetChanged();
        }
    }

    final MainShoppingActivity activity;
}
