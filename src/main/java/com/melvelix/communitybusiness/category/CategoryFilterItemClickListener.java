/*
 * Handles a tap in the category filter popup, in the same way as the brand filter. It stores the
 * chosen index, puts the name on the category label, and refills selectedProducts from the full
 * list using that category and the brand label's current text. It then sets a new grid adapter
 * over the result and closes the popup.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;
import android.widget.AdapterView;

import com.melvelix.communitybusiness.model.FilterItem;
import com.melvelix.communitybusiness.model.ProductDetail;

import java.util.ArrayList;

final class CategoryFilterItemClickListener implements AdapterView.OnItemClickListener {

	final ProductGridActivity activity;

	CategoryFilterItemClickListener(ProductGridActivity productGridActivity) {
		super();
		activity = productGridActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		activity.selectedCategoryIndex = position;
		// position indexes categoryList directly, so the popup must show that list in that order.
		FilterItem filterItem = (FilterItem) activity.categoryList.get(position);
		activity.categoryLabel.setText(filterItem.getName());

		// The category is read back from the label just set; the brand comes from its label, so an
		// earlier brand choice still applies.
		String categoryName = activity.categoryLabel.getText().toString();
		String brandName = activity.brandLabel.getText().toString();
		activity.selectedProducts.clear();
		// Example: the default category with brand "B" takes the third branch and keeps only
		// products whose brand name is "B"; two defaults copy every loaded product.
		if (categoryName.equals("所有分类") && brandName.equals("所有品牌")) {
			activity.selectedProducts.addAll(activity.products);
		} else if ((!categoryName.equals("所有分类")) && (!brandName.equals("所有品牌"))) {
			for (ProductDetail product : (ArrayList<ProductDetail>) activity.products) {
				if (product.getSubCategoryName().equals(categoryName)
						 && product.getBrandName().equals(brandName)) {
					activity.selectedProducts.add(product);
				}
			}
		} else if (categoryName.equals("所有分类") && (!brandName.equals("所有品牌"))) {
			for (ProductDetail product : (ArrayList<ProductDetail>) activity.products) {
				if (product.getBrandName().equals(brandName)) {
					activity.selectedProducts.add(product);
				}
			}
		} else if ((!categoryName.equals("所有分类")) && brandName.equals("所有品牌")) {
			for (ProductDetail product : (ArrayList<ProductDetail>) activity.products) {
				if (product.getSubCategoryName().equals(categoryName)) {
					activity.selectedProducts.add(product);
				}
			}
		}
		// The old adapter is replaced by one built over selectedProducts before the popup is
		// dismissed.
		activity.productAdapter = null;
		activity.productAdapter = new ProductGridAdapter(activity, activity, activity.selectedProducts);
		activity.gridView.setAdapter(activity.productAdapter);
		activity.productAdapter.notifyDataSetChanged();
		activity.popupWindow.dismiss();
	}
}
