/*
 * Holds the views of one shopping cart row. ProductListAdapter looks them up once at inflation and
 * reuses them through the row's tag on each bind.
 */
package com.melvelix.communitybusiness;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

final class ProductViewHolder {
    ProductViewHolder(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout quantityLayout;
    CheckBox checkBox;
    Button minusButton;
    Button plusButton;
    TextView quantityText;
    MyNetworkImageView image;
    TextView title;
    TextView price;
    TextView specText;
    View detailsArea;

    final ProductListAdapter adapter;
}
