package com.melvelix.communitybusiness.shopping;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.BillInfo;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.model.CacheRegistry;
import com.melvelix.communitybusiness.response.AddressParser;
import com.melvelix.communitybusiness.response.SignLockParser;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Applies the results posted to ConfirmOrderActivity's handler. These cover payment outcomes,
 * opening hours, the products of the order and their total, the delivery address lookup, and the
 * reply of the sign request, which also reports bill-check errors. Every message closes
 * loadingDialog first. For the 2014 and 2031 replies, raw text arrives with arg1 0 and goes to a
 * parser together with this handler, while parsed data comes with arg1 1. The order-success screen
 * is built the same way in two places. Both read inBusinessHours, which a 1052 message sets, to
 * choose between openTips and closeTips.
 */
final class ConfirmOrderHandler extends Handler {
    final ConfirmOrderActivity activity;

    ConfirmOrderHandler(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Stays 0 unless message 1058 finds a positive sum, so a free order shows a zero total.
        float totalPrice = 0.0f;
        // Called on every message, with no isShowing check.
        this.activity.loadingDialog.dismiss();
        switch (msg.what) {
        // PayThread posts 1030 with the string returned by PayTask.pay. 1031 is handled the same
        // way.
        case 1030:
        case 1031:
            String payResult = (String) msg.obj;
            if (AppConfig.DEBUG) {
                Log.d(AppConfig.TAG, "ressss = " + payResult);
            }
            String resultStatus = ConfirmOrderActivity.parseResultStatus(payResult);
            // When no status is found in the result, nothing is shown and the screen stays open.
            if (TextUtils.isEmpty(resultStatus)) {
                break;
            }
            // Status 9000 clears the ordered items from the cart. It then opens
            // OrderSuccessActivity with the contact, phone and address shown on this screen.
            if (resultStatus.equals("9000")) {
                this.activity.removeSelectedFromCart();
                Intent intent = new Intent(this.activity, OrderSuccessActivity.class);
                intent.putExtra("name", this.activity.contactNameView.getText().toString());
                intent.putExtra("tele", this.activity.contactPhoneView.getText().toString());
                intent.putExtra("address", this.activity.addressDetailView.getText().toString());
                // Both tip texts travel under the same close_tips key, and inBusinessHours picks
                // which one is sent.
                if (this.activity.inBusinessHours) {
                    intent.putExtra("close_tips", this.activity.openTips);
                } else {
                    intent.putExtra("close_tips", this.activity.closeTips);
                }
                intent.putExtra("business_hours", this.activity.inBusinessHours);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            }
            if (AppConfig.DEBUG) {
                Log.d(AppConfig.TAG, "===》支付失败 ");
            }
            Toast.makeText(this.activity, this.activity.getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
            // Any other status shows pay_failed and returns, so super.handleMessage is skipped on
            // this path.
            return;
        case 1052:
            if (msg.arg1 == 1) {
                // msg.obj is expected as start and end times joined by "&", such as "09:00&21:00".
                // isTimeInRange then checks the current time against them. A reply without "&"
                // leaves no times[1] to read.
                String[] times = ((String) msg.obj).split("&");
                this.activity.inBusinessHours = AppUtils.isTimeInRange(times[0], times[1], System.currentTimeMillis());
                break;
            }
            // When arg1 is not 1, the range 10:00 to 24:00 is used instead.
            String[] hours = {"10:00", "24:00"};
            this.activity.inBusinessHours = AppUtils.isTimeInRange(hours[0], hours[1], System.currentTimeMillis());
            break;
        case 1058:
            if (msg.arg1 == 1) {
                ArrayList<ProductDetail> products = (ArrayList) msg.obj;
                float fen = 0.0f;
                Iterator it = products.iterator();
                while (it.hasNext()) {
                    // New products are appended to selectedProducts, not swapped in, so the sum
                    // below also counts anything already in the list.
                    this.activity.selectedProducts.add(it.next());
                }
                Iterator selected = this.activity.selectedProducts.iterator();
                while (selected.hasNext()) {
                    ProductDetail product = (ProductDetail) selected.next();
                    // The sum is getPrice times getQuantity over all products, in fen.
                    // Example: two lines at 1250 each and one at 300 give 2800, shown as 28.0.
                    fen += product.getPrice() * product.getQuantity();
                }
                // Reversed after summing, so only the display order changes.
                Collections.reverse(this.activity.selectedProducts);
                // A sum of zero or less switches to cash on delivery and makes the pay mode list
                // unclickable. totalPrice then stays 0.
                if (fen <= 0.0f) {
                    ConfirmOrderActivity.setCashOnDelivery(this.activity);
                    this.activity.payModeListView.setClickable(false);
                    this.activity.payModeAdapter.notifyDataSetChanged();
                } else {
                    totalPrice = fen;
                }
                this.activity.totalPriceView.setText("合计:  ￥ " + (totalPrice / 100.0f));
                this.activity.productAdapter.notifyDataSetChanged();
            }
            // Any arg1 other than 1 leaves the screen as it was.
            break;
        case 2014:
            if (AppConfig.DEBUG) {
                Log.d(AppConfig.TAG, "msg.obj11111:" + msg.obj.toString());
            }
            if (msg.arg1 == 0) {
                // arg1 0 is the raw reply, handed to AddressParser together with this handler.
                AddressParser.parseAddresses(this, msg.obj.toString());
                break;
            } else if (msg.arg1 != 1) {
                Log.d("community", "msg.obj===>" + msg.obj.toString());
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                this.activity.addressLayout.setVisibility(View.VISIBLE);
                this.activity.addAddressView.setVisibility(View.GONE);
                Intent intent = new Intent(this.activity, AddressSelect2Activity.class);
                this.activity.startActivityForResult(intent, 0);
                break;
            } else if (msg.arg2 == 0) {
                ArrayList<DeliveryAddress> list = (ArrayList) msg.obj;
                Log.d("address", "list:" + list.size());
                if (list.size() > 0) {
                    // With at least one address, addAddressView is shown and addressLayout is
                    // hidden. This is the reverse of the no-address paths.
                    this.activity.addAddressView.setVisibility(View.VISIBLE);
                    this.activity.addressLayout.setVisibility(View.GONE);
                    // Use the default address, otherwise the last one in the list
                    for (int i = 0; i < list.size(); i++) {
                        // The first entry with getIsDefault 1 wins and stops the loop. Entries before
                        // it are written and then overwritten, and without such an entry the last
                        // one stays.
                        DeliveryAddress address = list.get(i);
                        if (address.getIsDefault() == 1) {
                            Log.d("address", "isdefault:" + address.getIsDefault());
                            this.activity.addressDetailView.setText(address.getAddress());
                            this.activity.contactNameView.setText(address.getContacts());
                            this.activity.contactPhoneView.setText(address.getContactNumber());
                            this.activity.deliveryId = address.getId();
                            break;
                        }
                        this.activity.addressDetailView.setText(address.getAddress());
                        this.activity.contactNameView.setText(address.getContacts());
                        this.activity.contactPhoneView.setText(address.getContactNumber());
                        this.activity.deliveryId = address.getId();
                    }
                    break;
                }
                // An empty list takes the same route as the error case, without the toast.
                this.activity.addressLayout.setVisibility(View.VISIBLE);
                this.activity.addAddressView.setVisibility(View.GONE);
                Intent intent = new Intent(this.activity, AddressSelect2Activity.class);
                this.activity.startActivityForResult(intent, 0);
                break;
            } else if (msg.arg2 == 1) {
                this.activity.addressLayout.setVisibility(View.VISIBLE);
                this.activity.addAddressView.setVisibility(View.GONE);
                Intent intent = new Intent(this.activity, AddressSelect2Activity.class);
                this.activity.startActivityForResult(intent, 0);
                break;
            } else {
                break;
            }
        case 2031:
            if (msg.arg1 == 0) {
                SignLockParser.parseSignResponse(this, msg.obj.toString());
                break;
            } else if (msg.arg1 == 1) {
                // signResult[0] is logged as the sign and signResult[1] as its content.
                String[] signResult = (String[]) msg.obj;
                if (AppConfig.DEBUG) {
                    Log.d(AppConfig.TAG, "sign==>" + signResult[0]);
                    Log.d(AppConfig.TAG, "signContent==>" + signResult[1]);
                    Log.d(AppConfig.TAG, "mWhichMode==>" + this.activity.payType);
                }
                // payType picks the next step. 3 starts the signed payment, 1 and 5 go straight to
                // the success screen, and 2 starts the payment launcher with totalPriceFen. Any
                // other value does nothing.
                if (this.activity.payType == 3) {
                    ConfirmOrderActivity.startSignedPay(this.activity, signResult);
                    break;
                } else if (this.activity.payType == 1 || this.activity.payType == 5) {
                    // Same cart removal and success screen as for status 9000 above.
                    this.activity.removeSelectedFromCart();
                    Intent intent = new Intent(this.activity, OrderSuccessActivity.class);
                    intent.putExtra("name", this.activity.contactNameView.getText().toString());
                    intent.putExtra("tele", this.activity.contactPhoneView.getText().toString());
                    intent.putExtra("address", this.activity.addressDetailView.getText().toString());
                    Log.d("community2", "shopConfig: mOpenTips==" + this.activity.openTips);
                    Log.d("community2", "shopConfig: mCloseTips==" + this.activity.closeTips);
                    Log.d("community2", "shopConfig: isBusinessHours==" + this.activity.inBusinessHours);
                    if (this.activity.inBusinessHours) {
                        intent.putExtra("close_tips", this.activity.openTips);
                    } else {
                        intent.putExtra("close_tips", this.activity.closeTips);
                    }
                    intent.putExtra("business_hours", this.activity.inBusinessHours);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    break;
                } else if (this.activity.payType == 2) {
                    ConfirmOrderActivity.startPaymentLauncher(this.activity, this.activity.getString(R.string.wechat_pay_failed_tips), this.activity.totalPriceFen);
                    break;
                } else {
                    break;
                }
            } else if (msg.arg1 == 2) {
                Log.d("community2", "checkBill error");
                // A failed fetch carries no reply, and a reply without data gives no bundle:
                // nothing to mark, the order stays to be submitted again.
                if (msg.obj == null) {
                    break;
                }
                String data = msg.obj.toString();
                // getSaleables holds numeric keys matched against getProductId() of the selected
                // products. getErrors holds string keys mapped to error codes.
                BillInfo response = ConfirmOrderActivity.parseCheckBillResponse(data);
                if (response == null) {
                    break;
                }
                // Ends as the description of the last error entry visited. It is the one text the
                // popup shows for all failed products.
                String description = null;
                Map<Integer, Integer> prices = response.getSaleables();
                Map<String, String> errorMap = response.getErrors();
                if (prices != null) {
                    // Each entry is compared with every selected product, and all products sharing
                    // the id are updated.
                    for (Map.Entry<Integer, Integer> entry : prices.entrySet()) {
                        int productId = entry.getKey();
                        int price = entry.getValue();
                        Iterator selected = this.activity.selectedProducts.iterator();
                        while (selected.hasNext()) {
                            ProductDetail selectedProduct = (ProductDetail) selected.next();
                            // A matching product gets the map value through setPrice, and its
                            // cart row for AppConfig.userId is rewritten.
                            if (selectedProduct.getProductId() == productId) {
                                selectedProduct.setPrice(price);
                                // dbManager.open() is called for each update, and the row stores
                                // the whole serialized product.
                                this.activity.dbManager.open().updateShoppingCart(selectedProduct.getProductId(), AppConfig.userId, AppUtils.serializeObject(selectedProduct));
                            }
                        }
                    }
                }
                if (errorMap != null) {
                    for (Map.Entry<String, String> errorEntry : errorMap.entrySet()) {
                        String failedProductId = errorEntry.getKey();
                        String errorCode = errorEntry.getValue();
                        Log.d("community2", "error keyValue:" + failedProductId + "   " + errorCode);
                        // The error code is the key for the description text looked up in
                        // CacheRegistry.
                        description = CacheRegistry.getCachedValue(errorCode);
                        Log.d("community2", "error errName:" + description);
                        Iterator selected = this.activity.selectedProducts.iterator();
                        while (selected.hasNext()) {
                            ProductDetail failedProduct = (ProductDetail) selected.next();
                            // Keys here are strings, so the product's getProductId() is compared as
                            // decimal text.
                            if (String.valueOf(failedProduct.getProductId()).equals(failedProductId)) {
                                failedProduct.getProductName();
                                // Check state 1 and the description set just below are both stored
                                // in the cart row written after them.
                                failedProduct.setCheckState(1);
                                // errorCode must be decimal text, as Integer.parseInt throws
                                // otherwise. Codes 20003 and 20001 get fixed texts from resources
                                // instead of the cached one.
                                if (Integer.parseInt(errorCode) == 20003) {
                                    failedProduct.setDescription(this.activity.getResources().getString(R.string.seckill_stock_tips));
                                } else if (Integer.parseInt(errorCode) == 20001) {
                                    failedProduct.setDescription(this.activity.getResources().getString(R.string.product_sold_out));
                                } else {
                                    failedProduct.setDescription(description);
                                }
                                this.activity.dbManager.open().updateShoppingCart(failedProduct.getProductId(), AppConfig.userId, AppUtils.serializeObject(failedProduct));
                            }
                        }
                    }
                    // The popup shows whenever getErrors is non-null, even if it is empty. With an
                    // empty map, description is still null when it is shown.
                    ConfirmOrderActivity.showProductErrorPopup(this.activity, description);
                    break;
                }
                // Without getErrors, prices may still have been updated, but no popup is shown.
                break;
            } else {
                break;
            }
        default:
            break;
        }
        // Reached by every case except the failed payment status, which returns early.
        super.handleMessage(msg);
    }
}
