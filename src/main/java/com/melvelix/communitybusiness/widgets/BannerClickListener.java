/*
 * Turns a tap on a banner image into navigation. The BannerItem stored as the tapped view's tag
 * decides, by its action type, which screen opens and with which extras. BannerPagerAdapter
 * creates one instance and attaches it to every banner image, and each activity is started from
 * that adapter's context.
 */
package com.melvelix.communitybusiness.widgets;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.category.PosterActivity;
import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.BannerItem;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.Category;

final class BannerClickListener implements View.OnClickListener {
	
	/**
	 * Supplies the context used to build and start each intent.
	 */
	final BannerPagerAdapter adapter;
	
	BannerClickListener(BannerPagerAdapter adapter) {
		this.adapter = adapter;
    }
	
	@Override
    public final void onClick(View v) {
		Log.d("banner", "bi::");
		// The tag is the BannerItem attached when the page view was built; a view without a tag
		// makes the tap do nothing.
		BannerItem banner = (BannerItem) v.getTag();
		if (banner != null) {
			// One intent is filled by whichever branch matches; an action type other than the four
			// handled values leaves it unused, and nothing opens.
			Intent intent = new Intent();
			ProductDetail product = banner.getProduct();
			Category category = banner.getCategory();
			String actionType = banner.getActionType();
			Log.d("banner", "actionType:" + actionType);
			if(actionType.equals("none")) {
				return;
			} else if(actionType.equals("product_detail")) {
				// Each branch needs its own payload and ignores the tap when it is null: the
				// product for detail and page, the category status for categories.
				if (product != null) {
					intent.setClass(adapter.context , GoodsDetailsActivity.class);
					intent.putExtra("product_id", product.getProductId());
					Log.d("banner", "productId:" + product.getProductId());
					adapter.context.startActivity(intent);
				}
			} else if (actionType.equals("category_level1") || actionType.equals("category_level2")) {
				if (category != null) {
					// The category id and name are carried in the category status's code and
					// message.
					int categoryId = category.getCategoryId();
					String categoryName = category.getCategoryName();
					Log.d("banner", "categoryId:" + categoryId + "  categoryName" + categoryName);
					intent.putExtra("goods_name", categoryName);
					intent.putExtra("goods_id", categoryId);
					intent.setClass(adapter.context , ProductGridActivity.class);
					adapter.context.startActivity(intent);
				}
			} else if (actionType.equals("page")) {
				if (product != null) {
					String title = product.getProductName();
					// The page branch reuses the product's summary as the address to show, passed
					// under page_url, and the product's name as the screen title.
					intent.putExtra("page_url", product.getSummary());
					intent.putExtra("name", title);
					intent.setClass(adapter.context , PosterActivity.class);
					adapter.context.startActivity(intent);
				}
			}
		}
    }
	
}
