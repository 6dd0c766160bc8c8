/*
 * Responds to a cart row's check box. The product in the box's tag joins or leaves
 * activity.checkedProducts, and its check state (0 when checked, 1 when unchecked) is saved to the
 * cart store for the current user. The select-all icon, total text, list and cart badge are then
 * refreshed. ProductListAdapter sets the tag before attaching this listener.
 */
package com.melvelix.communitybusiness;

import android.util.Log;
import android.widget.CompoundButton;

import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;

import java.util.Iterator;

final class ProductCheckListener implements CompoundButton.OnCheckedChangeListener {
    ProductCheckListener(MainShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        ProductDetail product = (ProductDetail) buttonView.getTag();
        if (isChecked) {
            if (activity.debugMode) {
                Log.d("check", "check==true");
            }

            // Adding and removing depend on how checkedProducts matches ProductDetail objects.
            activity.checkedProducts.add(product);

            product.setCheckState(0);
            activity.dbAdapter.open()
                    .updateShoppingCart(product.getProductId(), AppConfig.userId, AppUtils.serializeObject(product));

            if (activity.checkedProducts.size() > 0) {
                activity.selectAllView.setBackgroundResource(R.drawable.check_mark);
            }


        } else {
            if (activity.debugMode) {
                Log.d("check", "check==false");
            }

            activity.checkedProducts.remove(product);

            product.setCheckState(1);
            activity.dbAdapter.open()
                    .updateShoppingCart(product.getProductId(), AppConfig.userId, AppUtils.serializeObject(product));

            if (activity.checkedProducts.size() == 0) {
                activity.selectAllView.setBackgroundResource(R.drawable.select_none);
            }
        }

        // The totals are recomputed from every checked product rather than adjusted. Prices are in
        // cents, so 2 units at 350 plus 1 unit at 100 give a total of 800, formatted from 8.0. The
        // count is 3, and that count goes to the cart badge.
        float total = 0;
        int count = 0;
        Iterator<ProductDetail> iterator = activity.checkedProducts.iterator();

        while (iterator.hasNext()) {
            ProductDetail p = iterator.next();
            int quantity = p.getQuantity();
            count = count + quantity;
            int price = p.getPrice();
            total = total + p.getQuantity() * price;
        }

        String totalStr = activity.priceFormat.format(total / 100.0f);
        activity.totalText.setText("总计" + totalStr + "元");
        activity.cartAdapter.notifyDataSetChanged();
        activity.updateCartBadge(count);
    }

    final MainShoppingActivity activity;
}
