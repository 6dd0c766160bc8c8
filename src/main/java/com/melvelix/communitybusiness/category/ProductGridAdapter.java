/*
 * Binds ProductDetail items to grid cells for ProductGridActivity: thumbnail, title, price, stock
 * and an add-to-cart button. Inflation uses the passed context, while the image loader, debug flag
 * and container click listener come from the activity. Each bind attaches a new
 * ProductAddClickListener holding the cell's current item and holder, so a recycled cell never
 * adds the product it showed before.
 */
package com.melvelix.communitybusiness.category;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

import java.util.ArrayList;
import java.util.Iterator;

final class ProductGridAdapter extends BaseAdapter {

	final ProductGridActivity activity;
	/**
	 * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
	 */
	private ArrayList products;
	private Context context;

	public ProductGridAdapter(ProductGridActivity activity, Context context,
			ArrayList products) {
		this.activity = activity;
		this.products = products;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return products.size();
	}

	@Override
	public final Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout_* attributes on the layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_goods_item, null);
			viewHolder = new ProductViewHolder(this);
			viewHolder.image = (MyNetworkImageView) convertView
					.findViewById(R.id.product_thumb);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.product_name);

			viewHolder.price = (TextView) convertView
					.findViewById(R.id.product_price);
			viewHolder.addButton = (ImageView) convertView
					.findViewById(R.id.add_to_cart);
			viewHolder.container = convertView.findViewById(R.id.container);
			viewHolder.soldOutLabel = (TextView) convertView
					.findViewById(R.id.product_count);
			viewHolder.quantity = (TextView) convertView
					.findViewById(R.id.product_repertory);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}
		ProductDetail item = (ProductDetail) products.get(position);
		viewHolder.image.setDefaultImage(R.drawable.list_defutile);
		int imageId = 0;

		ArrayList image = item.getImages();

		// Uses the getImageId() of the first entry whose getIsThumbnail() is 1. If none matches, the
		// last entry's value is used. A null or empty list leaves 0, which still goes to
		// getImageUrl.
		if (image != null && image.size() > 0) {

			for (Iterator i = image.iterator(); i.hasNext();) {
				CounterSet productImage = (CounterSet) i.next();
				if (productImage.getIsThumbnail() == 1) {
					imageId = productImage.getImageId();
					Log.d("community", "productImg>>>>>>>>>>:" + productImage);
					break;
				} else {
					imageId = productImage.getImageId();
				}
			}

		}
		Log.d("imageid", "mProductImgId:" + imageId);
		String imgUrl = AppUtils.getImageUrl(imageId, true);
		if (activity.debugMode)
			Log.d("community", "imgUrl>>>>>>>>>>:" + imgUrl);
		viewHolder.image.setImageUrl(imgUrl, activity.imageLoader);
		viewHolder.name.setText(item.getTitle());
		float price = item.getPrice();
		// The price is divided by 100 as a float: a getPrice of 1250 shows "￥ 12.5", and 1200
		// shows "￥ 12.0".
		viewHolder.price.setText("￥ " + price / 100);

		int quantityAvailable = item.getQuantityAvailable();
		viewHolder.quantity.setText(quantityAvailable + "");

		// When SHOW_QUANTITY is false, the stock view turns INVISIBLE and keeps its space; it
		// still receives the stock text set above.
		if (!AppConfig.SHOW_QUANTITY) {
			viewHolder.quantity.setVisibility(View.INVISIBLE);
			Log.d("community", "quantityAvailabel>>>>>>>>>>:"
					+ quantityAvailable);
		}

		// Only an exact 0 counts as sold out: the add button is removed and the sold-out label
		// shown. Any other value, negative included, shows the button.
		if (quantityAvailable == 0) {
			viewHolder.addButton.setVisibility(View.GONE);
			viewHolder.soldOutLabel.setVisibility(View.VISIBLE);
		} else {
			viewHolder.addButton.setVisibility(View.VISIBLE);
			viewHolder.soldOutLabel.setVisibility(View.GONE);

		}

		viewHolder.addButton.setTag(item);
		// A new listener per bind captures this item and holder, so clicks on a recycled cell act
		// on the product it shows now.
		View.OnClickListener orderClick = new ProductAddClickListener(this, item,
				viewHolder);
		viewHolder.addButton.setOnClickListener(orderClick);
		// activity.itemClickListener handles taps on the rest of the cell.
		viewHolder.container.setOnClickListener(activity.itemClickListener);
		// ProductClickListener reads the product back from this tag.
		viewHolder.container.setTag(item);
		return convertView;
	}
}
