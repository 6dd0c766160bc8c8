/*
 * Handles the minus and plus buttons of one cart row, telling them apart by view id. The current
 * quantity is read back from the row's text and changed by one within its limits. The new quantity
 * is then written to the product and saved to the cart store for the current user. If the row was
 * checked when bound, the cart badge moves by one and the total over all checked products is
 * recomputed.
 */
package com.melvelix.communitybusiness;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.util.Iterator;

final class QuantityChangeListener implements View.OnClickListener {

    public QuantityChangeListener(MainShoppingActivity activity, boolean selected, TextView quantityText,
                                  ProductDetail product,
                                  String price) {

        this.activity = activity;
        quantity = 1;
        this.quantityView = quantityText;
        this.product = product;
        this.selected = selected;
        priceText = price;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.minusButton:
                // Integer.valueOf throws NumberFormatException if the text is not a number.
                quantity = Integer.valueOf(quantityView.getText().toString());
                // Minus stops at 1, so a row cannot go to zero here.
                if (quantity > 1) {
                    quantity--;
                    quantityView.setText("" + quantity);
                    product.setQuantity(quantity);
                    activity.dbAdapter.open()
                            .updateShoppingCart(product.getProductId(), AppConfig.userId, AppUtils.serializeObject(product));
                    if (selected) {
                        // The badge is shifted from the number it currently shows on
                        // MainActivity's static instance rather than recounted, so 5 becomes 4.
                        int cartCount = Integer.valueOf(MainActivity.instance.cartBadge.getText().toString()) - 1;
                        activity.updateCartBadge(cartCount);

                        // Prices are in cents, so quantities 2 and 3 at 150 each give 750,
                        // formatted from 7.5.
                        float total = 0;
                        Iterator<ProductDetail> iterator = activity.checkedProducts.iterator();

                        while (iterator.hasNext()) {
                            ProductDetail p = iterator.next();
                            int price = p.getPrice();

                            total = total + p.getQuantity() * price;
                        }

                        String totalStr = activity.priceFormat.format(total / 100.0f);
                        activity.totalText.setText("总计" + totalStr + "元");
                    }
                }
                break;
            case R.id.plusButton:
                quantity = Integer.valueOf(quantityView.getText().toString());
                // A free item (a price text that reads as zero, such as "0.0") allows only one unit.
                if (Float.parseFloat(priceText) == 0 && quantity > 0) {
                    ToastUtil.showToast(activity, "亲，此活动只限购一件哦!");
                    break;
                }
                // Plus needs the quantity to be at most 99 and below getQuantityAvailable, so 100
                // is the highest reachable value. For example, 99 with 200 available becomes 100.
                if (quantity <= 99) {
                    int soldCount = product.getQuantityAvailable();
                    if (quantity < soldCount) {

                        quantity++;
                        quantityView.setText("" + quantity);
                        product.setQuantity(quantity);
                        activity.dbAdapter.open()
                                .updateShoppingCart(product.getProductId(), AppConfig.userId, AppUtils.serializeObject(product));
                        if (selected) {
                            int cartCount = Integer.valueOf(MainActivity.instance.cartBadge.getText().toString()) + 1;
                            activity.updateCartBadge(cartCount);

                            float total = 0;
                            Iterator<ProductDetail> iterator = activity.checkedProducts.iterator();

                            while (iterator.hasNext()) {
                                ProductDetail p = iterator.next();
                                int price = p.getPrice();

                                total = total + p.getQuantity() * price;
                            }

                            String totalStr = activity.priceFormat.format(total / 100.0f);
                            activity.totalText.setText("总计" + totalStr + "元");
                        }
                    } else {
                        // This toast shows when the quantity already equals or exceeds the
                        // available count.
                        ToastUtil.showToast(activity, "亲，此商品只有" + soldCount + "件哦!");
                    }
                }
                // This toast shows when a click reaches 100, and also on any later click at 100,
                // where the ≤ 99 check skips the increment.
                if (quantity == 100) {
                    Toast.makeText(activity, "购买数量已达到最大值", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }


    }

    final MainShoppingActivity activity;
    int quantity;
    TextView quantityView;
    ProductDetail product;
    boolean selected;
    String priceText;
}
