package com.melvelix.communitybusiness.shopping;

import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

/**
 * Caches the views of one order product row, so getView looks them up only once. The byte
 * constructor just forwards.
 */
final class ProductViewHolder {
    final ProductAdapter adapter;
    MyNetworkImageView image;
    TextView name;
    TextView price;
    TextView quantity;

    private ProductViewHolder(ProductAdapter adapter2) {
        this.adapter = adapter2;
    }

    ProductViewHolder(ProductAdapter adapter2, byte b) {
        this(adapter2);
    }
}
