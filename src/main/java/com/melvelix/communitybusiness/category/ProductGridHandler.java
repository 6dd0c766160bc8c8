/*
 * Handles message code 2011 in two stages. A raw response (arg1 0) goes to
 * CategoryProductResponseParser along with this handler. A parsed page of products (arg1 1) is
 * appended to the full and displayed lists, the brand and category filter lists are rebuilt from
 * every product loaded so far, and the grid is refreshed.
 */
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

final class ProductGridHandler extends Handler {

	final ProductGridActivity activity;

	ProductGridHandler(ProductGridActivity productGridActivity) {
		super();
		activity = productGridActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message message) {
		Set goodsBrandSet;
		Set infoCategorySet;
		// Dismissed before the switch, so the dialog closes for any message code, even one with no
		// case.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (message.what) {
			case 2011:
				int responseType = message.arg1;
				Log.d(activity.logTag, "handle msg.arg1:" + responseType);

				// 0: raw response still to be parsed, 1: parsed product list
				if (responseType == 0) {
					// obj is passed as text to the parser; nothing else in this case runs for arg1
					// 0.
					CategoryProductResponseParser.parseCategoryProducts(this, message.obj.toString());
					break;
				}
				if (responseType == 1) {
					// obj must be an ArrayList of ProductDetail here; the page is appended
					// unfiltered to both the full and the displayed list.
					ArrayList pageProducts = (ArrayList) message.obj;
					goodsBrandSet = new HashSet();
					infoCategorySet = new HashSet();
					activity.products.addAll(pageProducts);
					activity.selectedProducts.addAll(pageProducts);
					Log.d(activity.logTag, (new StringBuilder()).append("mTotalPage:").append(activity.pageCount).append(
							 "   mCountItem:").append(activity.totalItemCount).append(
							 "     mGoodsObjects.size():").append(activity.products.size()).
							  toString());
					// The bar appears once two or more products are loaded; the size checks below
					// may hide it again.
					if (activity.products.size() > 1) {
						activity.filterBar.setVisibility(View.VISIBLE);
					}
					// Sets drop duplicates and TextUtils.isEmpty skips null or empty names, so a
					// brand shared by ten products yields one entry.
					for (ProductDetail product : (ArrayList<ProductDetail>) activity.products) {
						if (!TextUtils.isEmpty(product.getBrandName())) {
							Log.d("community2", (new StringBuilder())
									  .append("goodsObject.getBrand()-----------:")
									  .append(product.getBrandName()).toString());
							goodsBrandSet.add(product.getBrandName());
						}
						if (!TextUtils.isEmpty(product.getSubCategoryName())) {
							infoCategorySet.add(product.getSubCategoryName());
						}
					}

					// HashSet order is unspecified, so entry order can differ between loads, and
					// the click listeners index these lists by position.
					ArrayList brandFilterListTemp = new ArrayList();
					ArrayList categoryFilterListTemp = new ArrayList();
					for (Iterator iterator = goodsBrandSet.iterator(); iterator
							  .hasNext();) {
						String brandName = (String) iterator.next();
						FilterItem filterItem = new FilterItem();
						filterItem.setName(brandName);
						filterItem.setType(1);
						brandFilterListTemp.add(filterItem);
					}

					for (Iterator iterator = infoCategorySet.iterator(); iterator
							  .hasNext();) {
						String categoryName = (String) iterator.next();
						FilterItem filterItem = new FilterItem();
						filterItem.setName(categoryName);
						filterItem.setType(1);
						categoryFilterListTemp.add(filterItem);
					}

					Log.d("community2",
							 (new StringBuilder()).append("brandNames。size：:")
									  .append(brandFilterListTemp.size())
									  .toString());

					// The sets above cover every product loaded so far, so the lists start again.
					activity.brandList.clear();
					activity.categoryList.clear();
					FilterItem defaultBrand = new FilterItem();
					defaultBrand.setName("所有品牌");
					defaultBrand.setType(0);
					activity.brandList.add(defaultBrand);
					activity.brandList.addAll(brandFilterListTemp);

					FilterItem defaultCategory = new FilterItem();
					defaultCategory.setName("所有分类");
					defaultCategory.setType(0);
					activity.categoryList.add(defaultCategory);
					activity.categoryList.addAll(categoryFilterListTemp);
					// Each list starts with its default entry, so a size of 2 or less means at
					// most one real value. For example, one brand and three categories hides only
					// the brand control, while one of each hides the whole bar.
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

					// Only the current adapter is notified; it is not replaced here.
					activity.productAdapter.notifyDataSetChanged();
				}
				break;
		}
		// Every message is then passed on to the base Handler.
		super.handleMessage(message);
	}
}
