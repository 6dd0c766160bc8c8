package com.melvelix.communitybusiness;

import android.view.View;

import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;

/**
 * 添加商品进购物车
 */
final class AddToCartListener implements View.OnClickListener {
	private final ProductDetail product;
	private final GridItemHolder holder;
	final BargainGridAdapter adapter;
	
	AddToCartListener(BargainGridAdapter adapter,ProductDetail product,GridItemHolder holder){
		this.adapter=adapter;
		this.product=product;
		this.holder=holder;
	}

	@Override
	public final void onClick(View view) {
		/**************** 如果超过仓存限制,则取消**************************/
		int countItem=0;
		// The animation and cart count update run only while the computed count does not exceed
		// getQuantityAvailable; equal counts still pass.
		countItem=AppConfig.addToCart(adapter.activity, product, adapter.activity.dbHelper);
		int quantityAvailabel=product.getQuantityAvailable();
		if(countItem<=quantityAvailabel){
			MainBargainGridActivity.startFlyAnimation(adapter.activity, holder.addButton, holder.imageView.getDrawable());
			MainBargainGridActivity.updateCartBadge(countItem);
		}
		
	}	

}
