/*
 * Caches one grid cell's child views so the adapter looks them up only when a cell is inflated;
 * the holder is stored as the cell's tag and found again when the cell is reused.
 */
package com.melvelix.communitybusiness;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

/******************************************    MainBargainGridActivity    ******************************************/
/**
 * 商品网格项的视图持有者
 */
final class GridItemHolder {
	MyNetworkImageView imageView;
	TextView nameView;
	TextView priceView;
	ImageView addButton;
	View rowView;
	TextView outOfStockView;
	final BargainGridAdapter adapter;
	GridItemHolder(BargainGridAdapter adapter){
		this.adapter=adapter;
	}
}
