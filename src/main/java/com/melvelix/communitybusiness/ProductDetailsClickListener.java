/*
 * Opens the goods details screen for the product stored in the clicked view's tag, which
 * ProductListAdapter sets on each row's details area. The product is passed as the "product"
 * extra.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.model.ProductDetail;

final class ProductDetailsClickListener implements View.OnClickListener {
    ProductDetailsClickListener(MainShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProductDetail product = (ProductDetail) view.getTag();

        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    final MainShoppingActivity activity;
}
