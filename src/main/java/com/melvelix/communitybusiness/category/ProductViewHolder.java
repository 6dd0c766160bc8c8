/*
 * Holds one product grid cell's views so rebinding a recycled cell skips findViewById;
 * ProductAddClickListener reads addButton and image from it.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

final class ProductViewHolder {
	final ProductGridAdapter adapter;

	ProductViewHolder(ProductGridAdapter adapter) {
		this.adapter = adapter;
	}

	MyNetworkImageView image;
	TextView name;
	TextView price;
	ImageView addButton;
	View container;
	TextView soldOutLabel;
	TextView quantity;
}
