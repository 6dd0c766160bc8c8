package com.melvelix.communitybusiness.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

/**
 * 
 * 商品收藏listview视图列表
 * 
 */
final class FavoriteItemHolder {

	/**
	 * Views of one favorite row, cached in the row's tag. clickArea is the fl_detail view that opens
	 * the details.
	 */
	FavoriteItemHolder(FavoriteListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	final FavoriteListAdapter adapter;
	LinearLayout container;
	View clickArea;
	CheckBox checkBox;
	TextView nameText;
	MyNetworkImageView image;
	TextView priceText;
}
