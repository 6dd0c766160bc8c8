/*
 * Opens the product detail screen for a tapped grid cell, reading the ProductDetail that the grid
 * adapter stored as the row's tag and passing it on as the "product" extra.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.model.ProductDetail;

/******************************************    MainBargainGridActivity    ******************************************/ 
/**
 * 商品item点击, 将商品对象传递到商品详情界面
 */
final class BargainGridClickListener implements View.OnClickListener {
	
	final MainBargainGridActivity activity;
	BargainGridClickListener(MainBargainGridActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be a ProductDetail or null; any other tag type throws ClassCastException.
		ProductDetail product=(ProductDetail)view.getTag();
		Intent intent=new Intent(activity, GoodsDetailsActivity.class);
		intent.putExtra("product", product);
		activity.startActivity(intent);
	}
	
}
