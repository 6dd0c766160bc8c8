/*
 * Binds each ProductDetail in the shared search result list to a grid cell held in a
 * CategoryItemHolder: a thumbnail loaded through the activity's imageLoader, a price, and either
 * an add button or a sold-out label. Each bind attaches a fresh SearchProductClickListener to the
 * add button and the activity's itemClickListener to the container, with the item stored in both
 * tags. Because the list is the activity's own object, pages that SearchResultHandler appends
 * appear after notifyDataSetChanged.
 */
package com.melvelix.communitybusiness.category;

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
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Binds search results to grid cells. It shows getProductName() as the title and has no stock number
 * view.
 */
final class SearchProductAdapter extends BaseAdapter {

	/**
	 * The initializer's empty list is replaced in the constructor, so getCount reads the caller's
	 * list.
	 */
	ArrayList products = new ArrayList();
	final SearchProductActivity activity;

	SearchProductAdapter(SearchProductActivity activity, ArrayList products) {
		this.activity = activity;
		this.products = products;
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
		CategoryItemHolder itemHolder = null;
		if (convertView == null) {
			// Shares the category_goods_item layout with ProductGridAdapter; its product_repertory
			// view is left unbound here.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.category_goods_item, null);
			itemHolder = new CategoryItemHolder(this);
			itemHolder.thumbnail = (MyNetworkImageView) convertView
					.findViewById(R.id.product_thumb);
			itemHolder.titleView = (TextView) convertView
					.findViewById(R.id.product_name);
			itemHolder.priceView = (TextView) convertView
					.findViewById(R.id.product_price);
			itemHolder.addButton = (ImageView) convertView
					.findViewById(R.id.add_to_cart);
			itemHolder.container = convertView.findViewById(R.id.container);
			itemHolder.soldOutLabel = (TextView) convertView
					.findViewById(R.id.product_count);

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (CategoryItemHolder) convertView.getTag();
		}
		ProductDetail item = (ProductDetail) products.get(position);
		itemHolder.thumbnail.setDefaultImage(R.drawable.list_defutile);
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
		if (activity.debug)
			Log.d("community", "imgUrl>>>>>>>>>>:" + imgUrl);
		itemHolder.thumbnail.setImageUrl(imgUrl, activity.imageLoader);
		itemHolder.titleView.setText(item.getProductName());

		float price = item.getPrice();
		// The price is in hundredths, divided as a float: 999 shows "￥ 9.99".
		itemHolder.priceView.setText("￥ " + price / 100);

		int quantityAvailable = item.getQuantityAvailable();

		if (activity.debug)
			Log.d("community", "quantityAvailabel>>>>>>>>>>:"
					+ quantityAvailable);
		// An exact 0 removes the add button and shows the sold-out label. Any other value restores
		// the button, which a recycled cell needs after it has shown a sold-out product.
		if (quantityAvailable == 0) {
			itemHolder.addButton.setVisibility(View.GONE);
			itemHolder.soldOutLabel.setVisibility(View.VISIBLE);

		} else {
			itemHolder.addButton.setVisibility(View.VISIBLE);
			itemHolder.soldOutLabel.setVisibility(View.GONE);

		}

		itemHolder.addButton.setTag(item);
		// Built per bind so the listener holds this row's item and holder, not those of the
		// product the recycled cell showed earlier.
		View.OnClickListener orderClick = new SearchProductClickListener(this, item,
				itemHolder);
		itemHolder.addButton.setOnClickListener(orderClick);
		itemHolder.container.setOnClickListener(activity.itemClickListener);
		// GoodsClickListener reads the product back from this tag.
		itemHolder.container.setTag(item);
		return convertView;
	}

}
