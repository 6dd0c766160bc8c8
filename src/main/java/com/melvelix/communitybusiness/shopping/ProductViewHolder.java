/*
 * Holds the four views of one order_product_item row, found once at inflation and reused by
 * ProductAdapter.getView. The byte constructor just forwards.
 */
package com.melvelix.communitybusiness.shopping;

import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

final class ProductViewHolder {
    final ProductAdapter adapter;
    MyNetworkImageView image;
    TextView name;
    TextView price;
    TextView quantity;

    private ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    ProductViewHolder(ProductAdapter adapter, byte b) {
        this(adapter);
    }
}
