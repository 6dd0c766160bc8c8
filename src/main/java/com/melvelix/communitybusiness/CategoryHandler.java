/*
 * Receives the main category screen's results on the UI thread and applies them to the activity.
 * The `what` code selects the request (search, product images, categories, unfinished bills,
 * banners, adverts). The `arg1` value selects the stage. For categories, bills and banners, stage
 * 0 hands raw text to a parser, and stage 1 carries the parsed objects. It fills the shared
 * activity fields that CategoryGridAdapter and ChildCategoryClickListener read.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelix.communitybusiness.category.SearchProductActivity;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.model.CategoryData;
import com.melvelix.communitybusiness.response.BannerParser;
import com.melvelix.communitybusiness.response.BillListResponseParser;
import com.melvelix.communitybusiness.response.CategoryResponseParser;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

final class CategoryHandler extends Handler {
	CategoryHandler(MainGoodsCategoryActivity mainGoodsCategoryActivity) {
		activity = mainGoodsCategoryActivity;
	}

	public final void handleMessage(Message msg) {
		// The loading dialog closes for every message, including unknown `what` codes.
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		switch (msg.what) {
		default:
			break;
		case 1003:
			// Only arg1 1 opens the search screen. Any other value is dropped without a message.
			if (msg.arg1 != 1){
				break;
			}
			ArrayList searchResults = (ArrayList) msg.obj;
			// arg2 carries the total record count, which is passed on as count_record.
			int totalCount = msg.arg2;
			if (activity.isLog)
				Log.d(activity.logTag, "products.size:"
						+ searchResults.size() + " : " + totalCount);
			Intent intent = new Intent(activity,
					SearchProductActivity.class);
			// The keyword comes from the activity's searchKeyword, not from the message.
			intent.putExtra("keyword", activity.searchKeyword);
			intent.putExtra("count_record", totalCount);
			intent.putExtra("search_res", searchResults);
			activity.startActivity(intent);
			break;
		case 1034:
			if (msg.arg1 != 1)
				break;
			ArrayList productImages = (ArrayList) msg.obj;
			if (activity.isLog)
			Log.d(activity.logTag,
					"productImgs.size:" + productImages.size());
			MainGoodsCategoryActivity.saveProductImages(activity, productImages);
			break;
		// With arg1 0, obj is raw text for the parser. With arg1 1, obj is a CategoryData. Any
		// other value shows a toast.
		case 2010:
			int stage = msg.arg1;
			Log.d("queryCategory", "msg.arg1:" + stage);
			if (stage == 0) {
				String response = msg.obj.toString();
				// The stage 0 parser receives activity.uiHandler rather than this handler.
				CategoryResponseParser.parseCategories(activity.uiHandler,
						response);
				break;
			}
			if (stage == 1) {
				activity.categoryData = (CategoryData) msg.obj;
				activity.categoryArray = activity.categoryData.getCategories();
				activity.parentIds = activity.categoryData.getParentIds();
				activity.categoryStyles = activity.categoryData.getStyles();
				Log.d("queryCategory",
						"mCategoryList.size:" + activity.categoryArray.size()
								+ "    mCategoryMapping.size:"
								+ activity.parentIds.size()
								+ "    mCategoryStyleArray.size:"
								+ activity.categoryStyles.size());
				// Index k is used with keyAt on both sparse arrays, so parentIds and
				// categoryArray must hold the same keys in the same order. Entries mapped to 0 are
				// appended to categories, which is not cleared here.
				for (int k = 0; k < activity.parentIds.size(); k++) {
					if (activity.parentIds.get(activity.parentIds
							.keyAt(k)) == 0)
						activity.categories
								.add((Category) activity.categoryArray.get(activity.categoryArray
										.keyAt(k)));
				}
				Log.d("queryCategory",
						"mParentCategoryList.size :  "
								+ activity.categories.size());
				// Notifying goodsAdapter makes the grid recount its rows from the enlarged
				// categories list.
				activity.goodsAdapter.notifyDataSetChanged();
			} else {
				// Any arg1 other than 0 or 1 shows a failure toast and changes no data.
				Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2020:
			if (msg.arg1 == 0) {
				// The raw bill text is parsed with this handler as its target.
				BillListResponseParser.parseBills(this, msg.obj
						.toString());
			} else if (msg.arg1 == 1) {
				ArrayList unfinishedBills = (ArrayList) msg.obj;
				// An empty list leaves the pager, the bills and the adapter as they were.
				if (unfinishedBills.size() > 0) {
					activity.billPager.setVisibility(View.VISIBLE);
					// The new bills replace the old ones instead of being appended.
					activity.bills.clear();
					activity.bills.addAll(unfinishedBills);
					activity.billAdapter.refreshBills(activity.bills);
				}
			} else if (msg.arg1 == 2) {
				Log.d("community", "没有未完成订单");
				// arg1 2 means there are no unfinished bills, so the pager and its indicator are
				// hidden.
				activity.billPager.setVisibility(View.GONE);
				activity.indicatorContainer.setVisibility(View.GONE);
			}
			break;
		case 2026:
			if (msg.arg1 == 0) {
				BannerParser.parseBanners(this, msg.obj.toString());
			} else if (msg.arg1 == 1) {
				ArrayList banners = (ArrayList) msg.obj;
				Log.d("banner", "bannerList1111:" + banners.size());
				// The banners are stored in the database before they are shown.
				activity.database.insertBanners(banners);
				activity.updateBanners(banners);
			}
			break;
		case 2027:
			if (msg.arg1 == 0) {
				ArrayList advertList = (ArrayList) msg.obj;
				// The advert list is only logged here, and no screen is opened.
				if (advertList.size() > 0) {
					Log.d("advert", "goto AdvertActivity");
				}
				String showTime = AppConfig.getPreference(activity, "show_time",
						"advert_sp");
				// After this block, show_time in advert_sp holds today's formatted date. It is
				// written when missing or different and kept when already equal.
				if (TextUtils.isEmpty(showTime)) {
					AppConfig.putString(activity, "show_time",
							MainGoodsCategoryActivity.formatToday(), "advert_sp");
				} else {
					if (!showTime.equalsIgnoreCase(MainGoodsCategoryActivity
							.formatToday()))
						AppConfig.putString(activity, "show_time",
								MainGoodsCategoryActivity.formatToday(),
								"advert_sp");
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
	final MainGoodsCategoryActivity activity;
}
