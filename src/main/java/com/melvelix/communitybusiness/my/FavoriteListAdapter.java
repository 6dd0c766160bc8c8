/*
 * Binds the activity's favorites to manage_favorite_item rows and reuses each row's
 * FavoriteItemHolder through the view tag. The adapter keeps the list reference it was given, so
 * callers refill that list in place and call notifyDataSetChanged. Each row's image id comes from
 * activity.dbManager. The activity's editMode decides whether the remove area shows. The three
 * listeners are created once per adapter and shared by every row; they find their FavoriteItem
 * through the tag set on each bind.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.FavoriteItem;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

import java.util.ArrayList;

final class FavoriteListAdapter extends BaseAdapter {

	private FavoriteListAdapter(ManageFavoriteActivity activity, Context context,
			ArrayList<FavoriteItem> products) {
		this.activity = activity;
		this.context = context;
		this.items = products;
	}

	/**
	 * The byte argument is not read; this constructor only delegates to the private one.
	 */
	FavoriteListAdapter(ManageFavoriteActivity activity, Context context,
			ArrayList<FavoriteItem> products, byte unused) {
		this(activity, context, products);
	}

	@Override
	public final int getCount() {
		// The count follows the list's current size, so changes to the shared list appear only
		// after notifyDataSetChanged.
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FavoriteItemHolder favoriteItemHolder = null;
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.manage_favorite_item, null);
			favoriteItemHolder = new FavoriteItemHolder(this);
			favoriteItemHolder.checkBox = (CheckBox) view
					.findViewById(R.id.cb_selected);
			favoriteItemHolder.nameText = (TextView) view
					.findViewById(R.id.tv_description);
			favoriteItemHolder.image = (MyNetworkImageView) view
					.findViewById(R.id.favorite_image);
			favoriteItemHolder.priceText = (TextView) view
					.findViewById(R.id.tv_price);
			favoriteItemHolder.container = (LinearLayout) view
					.findViewById(R.id.fl_delete);
			favoriteItemHolder.clickArea = view.findViewById(R.id.fl_detail);
			// The holder is stored in the tag so a recycled convertView skips the findViewById
			// calls.
			view.setTag(favoriteItemHolder);
		} else {
			view = convertView;
			favoriteItemHolder = (FavoriteItemHolder) view.getTag();
		}
		final FavoriteItem product = this.items.get(position);
		// The checkbox, container and clickArea are tagged with the product on every bind. Rows are
		// recycled, and their listeners find the product only through the tag.
		favoriteItemHolder.checkBox.setTag(product);
		// The listener is attached before setChecked. On a recycled row, setChecked may fire it
		// for this row's product, but its contains check and remove then leave the selection as it
		// was.
		favoriteItemHolder.checkBox
				.setOnCheckedChangeListener(this.checkChangeListener);
		boolean isChecked = this.activity.selectedFavorites.contains(product);
		favoriteItemHolder.checkBox.setChecked(isChecked);
		// 商品照片地址需要处理
		int imageId = this.activity.dbManager
				.getImageId(product.getProductId());
		// An image id of 0 shows the zhanweitu placeholder. Otherwise the same placeholder is set
		// as the default before the URL from AppUtils.getImageUrl is loaded through the activity's
		// imageLoader.
		if (imageId == 0) {
			favoriteItemHolder.image
					.setLocalImage(R.drawable.zhanweitu);
		} else {
			String imgUrl = AppUtils.getImageUrl(imageId, true);
			if (AppConfig.DEBUG) {
				Log.d(AppConfig.TAG, "imgUrl:" + imgUrl);
			}
			favoriteItemHolder.image
					.setDefaultImage(R.drawable.zhanweitu);
			favoriteItemHolder.image.setImageUrl(imgUrl,
					activity.imageLoader);
		}
		String productName = product.getProductName();
		
		if (AppConfig.DEBUG) {
			Log.d(AppConfig.TAG, "productName:" + productName);
		}
		
		favoriteItemHolder.nameText.setText(productName);
		AppUtils.getInstance();
		favoriteItemHolder.priceText.setText("￥ "
				+ AppUtils.formatPrice(product.getPrice()));
		// Edit mode shows the remove container and gives the price 120 px of right padding.
		// Non-edit mode resets both, which recycled rows need.
		if (this.activity.editMode) {
			favoriteItemHolder.container.setVisibility(View.VISIBLE);
			favoriteItemHolder.priceText.setPadding(0, 0, 120, 0);
		} else {
			favoriteItemHolder.container.setVisibility(View.GONE);
			favoriteItemHolder.priceText.setPadding(0, 0, 0, 0);
		}
		favoriteItemHolder.container.setTag(product);
		favoriteItemHolder.container.setOnClickListener(this.removeClickListener);
		favoriteItemHolder.clickArea.setTag(product);
		favoriteItemHolder.clickArea.setOnClickListener(this.detailClickListener);
		return view;
	}

	Context context;
	private ArrayList<FavoriteItem> items;
	/**
	 * Listeners are built once per adapter, not per bind, and read the product from the view tag.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new FavoriteCheckChangeListener(
			this);
	View.OnClickListener removeClickListener = new FavoriteRemoveClickListener(this);
	View.OnClickListener detailClickListener = new FavoriteDetailClickListener(this);
	final ManageFavoriteActivity activity;
}
