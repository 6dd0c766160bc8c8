/*
 * Handles a tap in the brand filter popup. It records the chosen index and brand name, then
 * rebuilds selectedProducts from the full product list by matching that brand and the category
 * label's current text. It then installs a new grid adapter and closes the popup. "所有品牌" and
 * "所有分类" are the default entries the handler puts first in each filter list, and each of the four
 * branches covers one mix of default and concrete choice.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;
import android.widget.AdapterView;

import com.melvelix.communitybusiness.model.FilterItem;
import com.melvelix.communitybusiness.model.ProductDetail;

import java.util.ArrayList;

final class BrandFilterItemClickListener implements AdapterView.OnItemClickListener {

	final ProductGridActivity activity;

	BrandFilterItemClickListener(ProductGridActivity productGridActivity) {
		super();
		activity = productGridActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes brandList directly, so the popup must list the same items in the same
		// order.
		FilterItem filterItem = (FilterItem) activity.brandList.get(position);
		// The popup adapter highlights the row whose index equals selectedBrandIndex.
		activity.selectedBrandIndex = position;
		String brandName = filterItem.getName();
		activity.selectedProducts.clear();

		activity.brandLabel.setText(brandName);

		String categoryName = activity.categoryLabel.getText().toString();
		// Example: brand "A" with the default category entry falls to the last branch and keeps
		// each product whose brand name equals "A". The category is read from its label, so a
		// category chosen earlier still narrows the list.
		if (brandName.equals("所有品牌") && categoryName.equals("所有分类")) {
			activity.selectedProducts.addAll(activity.products);
		} else if ((!brandName.equals("所有品牌")) && (!categoryName.equals("所有分类"))) {
			for (ProductDetail product : (ArrayList<ProductDetail>) activity.products) {
				if (product.getBrandName().equals(brandName)
						 && product.getSubCategoryName().equals(categoryName)) {
					activity.selectedProducts.add(product);
				}
			}
		} else if (brandName.equals("所有品牌") && (!categoryName.equals("所有分类"))) {
			for (ProductDetail product : (ArrayList<ProductDetail>) activity.products) {
				if (product.getSubCategoryName().equals(categoryName)) {
					activity.selectedProducts.add(product);
				}
			}
		} else if ((!brandName.equals("所有品牌")) && categoryName.equals("所有分类")) {
			for (ProductDetail product : (ArrayList<ProductDetail>) activity.products) {
				if (product.getBrandName().equals(brandName)) {
					activity.selectedProducts.add(product);
				}
			}
		}
		// A new adapter over the filtered list replaces the old one on the grid, and the popup is
		// dismissed only after that.
		activity.productAdapter = null;
		activity.productAdapter = new ProductGridAdapter(activity, activity, activity.selectedProducts);
		activity.gridView.setAdapter(activity.productAdapter);
		activity.productAdapter.notifyDataSetChanged();
		activity.popupWindow.dismiss();
	}
}
