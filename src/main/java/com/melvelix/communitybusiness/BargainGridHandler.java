/*
 * Handles product list messages for the bargain grid on the main thread, and every message first
 * dismisses the loading dialog. For what 2011, arg1 0 carries the raw response, which goes to the
 * parser together with this handler. arg1 1 carries a parsed list that replaces the activity's
 * products.
 */
package com.melvelix.communitybusiness;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.response.CategoryProductResponseParser;

import java.util.ArrayList;

/************************************    MainBargainGridActivity    ************************************/
/**
 *	处理特价商品列表数据
 */
final class BargainGridHandler extends Handler {
	final MainBargainGridActivity activity;
	BargainGridHandler(MainBargainGridActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		
		switch (msg.what) {
		case 2011:// 商品列表加载
			if (msg.arg1 == 0) {// request success
				String responseString = msg.obj.toString();
				CategoryProductResponseParser.parseCategoryProducts(this, responseString);

			} else if (msg.arg1 == 1) {// response success
				ArrayList<ProductDetail> products=(ArrayList<ProductDetail>)msg.obj;
				// Clear then addAll replaces the shown products instead of appending, and
				// totalItems is reset to the new size before the adapter redraws.
				activity.products.clear();
				activity.products.addAll(products);
				activity.totalItems=activity.products.size();
				/************************************************************/
				Log.d(activity.tag, "mTotalPage:"+activity.pageCount+"   mCountItem:"+activity.totalItems);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
		
		super.handleMessage(msg);
	}
}
