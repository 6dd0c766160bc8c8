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

/**
 * Handles replies for the category screen. The loading dialog is closed first, then the reply is
 * dispatched on what, and arg1 picks the stage within each code.
 */
final class CategoryHandler extends Handler {
	CategoryHandler(MainGoodsCategoryActivity paramMainGoodsCategoryActivity) {
		activity = paramMainGoodsCategoryActivity;
	}

	public final void handleMessage(Message paramMessage) {
		// This runs before the switch, so every reply closes the dialog, including unknown codes
		// and failures.
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		switch (paramMessage.what) {
		default:
			break;
		// Only arg1 1 is handled: obj is the result list and arg2 is the record count passed on.
		case 1003:
			if (paramMessage.arg1 != 1){
				break;
			}
			ArrayList localArrayList = (ArrayList) paramMessage.obj;
			int j = paramMessage.arg2;
			if (activity.isLog)
				Log.d(activity.logTag, "products.size:"
						+ localArrayList.size() + " : " + j);
			Intent localIntent = new Intent(activity,
					SearchProductActivity.class);
			// The keyword comes from the activity's cached title, not from the message.
			localIntent.putExtra("keyword", activity.cachedTitle);
			localIntent.putExtra("count_record", j);
			localIntent.putExtra("search_res", localArrayList);
			activity.startActivity(localIntent);
			break;
		case 1034:
			if (paramMessage.arg1 != 1)
				break;
			ArrayList localArrayList2 = (ArrayList) paramMessage.obj;
			if (activity.isLog)
			Log.d(activity.logTag,
					"productImgs.size:" + localArrayList2.size());
			MainGoodsCategoryActivity.saveProductImages(activity, localArrayList2);
			break;
		// With arg1 0, obj is raw text for the parser. With arg1 1, obj is a CategoryData. Any
		// other value shows a toast.
		case 2010:
			int m = paramMessage.arg1;
			Log.d("queryCategory", "msg.arg1:" + m);
			if (m == 0) {
				String str = paramMessage.obj.toString();
				// The parser is given activity.uiHandler as its target, not this handler.
				CategoryResponseParser.parseCategories(activity.uiHandler,
						str);
				break;
			}
			if (m == 1) {
				activity.productDetail = (CategoryData) paramMessage.obj;
				activity.imageCache = activity.productDetail.getCategories();
				activity.imageIndexMap = activity.productDetail.getParentIds();
				activity.viewCache = activity.productDetail.getStyles();
				Log.d("queryCategory",
						"mCategoryList.size:" + activity.imageCache.size()
								+ "    mCategoryMapping.size:"
								+ activity.imageIndexMap.size()
								+ "    mCategoryStyleArray.size:"
								+ activity.viewCache.size());
				// Index k is used with keyAt on both sparse arrays, so imageIndexMap and
				// imageCache must hold the same keys in the same order. Entries mapped to 0 are
				// appended to categories, which is not cleared here.
				for (int k = 0; k < activity.imageIndexMap.size(); k++) {
					if (activity.imageIndexMap.get(activity.imageIndexMap
							.keyAt(k)) == 0)
						activity.categories
								.add((Category) activity.imageCache.get(activity.imageCache
										.keyAt(k)));
				}
				Log.d("queryCategory",
						"mParentCategoryList.size :  "
								+ activity.categories.size());
				// The adapter is notified once, after the whole list is built.
				activity.goodsAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, "请求数据失败", 0).show();
			}
			break;
		case 2020:
			// With arg1 0 the text is parsed with this handler as target. With 1 a list follows,
			// and with 2 the pager and indicator are hidden.
			if (paramMessage.arg1 == 0) {
				BillListResponseParser.parseBills(this, paramMessage.obj
						.toString());
			} else if (paramMessage.arg1 == 1) {
				ArrayList localArrayList1 = (ArrayList) paramMessage.obj;
				// An empty list leaves the pager visibility and the old banner items untouched.
				if (localArrayList1.size() > 0) {
					activity.eventPager.setVisibility(View.VISIBLE);
					// The list contents are replaced in place rather than assigning a new list.
					activity.bannerItems.clear();
					activity.bannerItems.addAll(localArrayList1);
					activity.bannerAdapter.refreshBills(activity.bannerItems);
				}
			} else if (paramMessage.arg1 == 2) {
				Log.d("community", "没有未完成订单");
				activity.eventPager.setVisibility(View.GONE);
				activity.indicatorContainer.setVisibility(View.GONE);
			}
			break;
		case 2026:
			if (paramMessage.arg1 == 0) {
				BannerParser.parseBanners(this, paramMessage.obj.toString());
			} else if (paramMessage.arg1 == 1) {
				ArrayList localArrayList3 = (ArrayList) paramMessage.obj;
				Log.d("banner", "bannerList1111:" + localArrayList3.size());
				// The banners are saved through the DAO before the view is updated.
				activity.database.insertBanners(localArrayList3);
				activity.populateCategoryPager(localArrayList3);
			}
			break;
		case 2027:
			// Only arg1 0 is handled. After this block show_time in advert_sp always equals today,
			// whether it was empty, stale or current. The list size only affects logging.
			if (paramMessage.arg1 == 0) {
				ArrayList advertList = (ArrayList) paramMessage.obj;
				if (advertList.size() > 0) {
					Log.d("advert", "goto AdvertActivity");
				}
				String showTime = AppConfig.getPreference(activity, "show_time",
						"advert_sp");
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
		super.handleMessage(paramMessage);
	}
	final MainGoodsCategoryActivity activity;
}
