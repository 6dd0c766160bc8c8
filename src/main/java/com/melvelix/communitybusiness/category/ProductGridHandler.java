package com.melvelix.communitybusiness.category;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.FilterItem;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.response.CategoryProductResponseParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Runs on the thread that created it and fills the product grid and its brand and category filters
 * from load results.
 */
final class ProductGridHandler extends Handler {

	final ProductGridActivity activity;

	ProductGridHandler(ProductGridActivity productgridactivity) {
		super();
		activity = productgridactivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message message) {
		Set goodsBrandSet;
		Set infoCategorySet;
		// Any message, including one this switch ignores, closes the loading dialog.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (message.what) {
			case 2011:
				// A value other than 0 or 1 leaves the grid unchanged.
				int resposneType = message.arg1;
				Log.d(activity.logTag, "handle msg.arg1:" + resposneType);

				// 0: raw response still to be parsed, 1: parsed product list
				if (resposneType == 0) {
					// The parser is given this handler and returns its result through it, normally
					// as the arg1 == 1 case.
					CategoryProductResponseParser.parseCategoryProducts(this, message.obj.toString());
					break;
				}
				if (resposneType == 1) {
					ArrayList arraylist = (ArrayList) message.obj;
					goodsBrandSet = new HashSet();
					infoCategorySet = new HashSet();
					// The full list and the shown list both grow, so a new page shows unfiltered
					// until a filter is picked again.
					activity.products.addAll(arraylist);
					activity.selectedProducts.addAll(arraylist);
					Log.d(activity.logTag, (new StringBuilder()).append("mTotalPage:").append(activity.pageCount).append(
							 "   mCountItem:").append(activity.totalItemCount).append(
							 "     mGoodsObjects.size():").append(activity.products.size()).
							  toString());
					if (activity.products.size() > 1) {
						activity.filterBar.setVisibility(View.VISIBLE);
					}
					// Scans every product loaded so far, not just the new page, and the sets drop
					// repeated values.
					for (ProductDetail productdetail : (ArrayList<ProductDetail>) activity.products) {
						if (!TextUtils.isEmpty(productdetail.getBrandName())) {
							Log.d("community2", (new StringBuilder())
									  .append("goodsObject.getBrand()-----------:")
									  .append(productdetail.getBrandName()).toString());
							// The brand filter is keyed on origin and the category filter on
							// barcode; empty values are skipped.
							goodsBrandSet.add(productdetail.getBrandName());
						}
						if (!TextUtils.isEmpty(productdetail.getSubCategoryName())) {
							infoCategorySet.add(productdetail.getSubCategoryName());
						}
					}

					ArrayList brandFilterListTemp = new ArrayList();
					ArrayList categoryFilterListTemp = new ArrayList();
					// HashSet order is unspecified, so filter entries are not sorted.
					for (Iterator iterator2 = goodsBrandSet.iterator(); iterator2
							  .hasNext();) {
						String s = (String) iterator2.next();
						FilterItem defaultType = new FilterItem();
						defaultType.setName(s);
						// Timeout 1 marks a real filter value; the catch-all entries below use 0.
						defaultType.setType(1);
						brandFilterListTemp.add(defaultType);
					}

					for (Iterator iterator3 = infoCategorySet.iterator(); iterator3
							  .hasNext();) {
						String s = (String) iterator3.next();
						FilterItem defaultType = new FilterItem();
						defaultType.setName(s);
						defaultType.setType(1);
						categoryFilterListTemp.add(defaultType);
					}

					Log.d("community2",
							 (new StringBuilder()).append("brandNames。size：:")
									  .append(brandFilterListTemp.size())
									  .toString());

					// The sets above cover every product loaded so far, so the lists start again.
					activity.brandList.clear();
					activity.categoryList.clear();
					// The catch-all entry goes in first, so it is index 0 and matches every
					// product in the filter listeners.
					FilterItem defaultType = new FilterItem();
					defaultType.setName("所有品牌");
					defaultType.setType(0);
					activity.brandList.add(defaultType);
					activity.brandList.addAll(brandFilterListTemp);

					FilterItem defaulttype2 = new FilterItem();
					defaulttype2.setName("所有分类");
					defaulttype2.setType(0);
					activity.categoryList.add(defaulttype2);
					activity.categoryList.addAll(categoryFilterListTemp);
					// A size of 2 or less means at most one real value besides the catch-all. For
					// example, brands {A} give [catch-all, A], size 2, and that filter is hidden.
					if ((activity.categoryList.size() <= 2) && (activity.brandList.size() <= 2)) {
						activity.filterBar.setVisibility(View.GONE);
					} else {
						if (activity.brandList.size() <= 2) {
							activity.findViewById(R.id.brand_rl).setVisibility(View.GONE);
						} else {
							if (activity.categoryList.size() <= 2) {
								activity.findViewById(R.id.category_rl).setVisibility(View.GONE);
							}
						}
					}
					activity.totalItemCount = activity.products.size();
					Log.d(activity.logTag, (new StringBuilder()).append("品牌总数:").append(activity.brandList.size()).toString());

					activity.productAdapter.notifyDataSetChanged();
				}
				break;
		}
		super.handleMessage(message);
	}
}
