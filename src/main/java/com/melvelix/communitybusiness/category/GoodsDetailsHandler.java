/*
 * Handles result messages for GoodsDetailsActivity, and every message first closes the loading
 * dialog. Message 2013 arrives in two passes. With arg1 0, obj is the raw JSON reply, which is
 * parsed on this handler's thread into a ProductDetail. The result is posted back to this handler
 * as 2013 with arg1 1 and the product, or with arg1 2 on failure. The arg1 1 pass stores the
 * product on the activity and binds it. Message 1006 reports a favorite result, and 1043 reports a
 * bill submission.
 */
package com.melvelix.communitybusiness.category;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GoodsDetailsHandler extends Handler {

    final GoodsDetailsActivity activity;

    GoodsDetailsHandler(final GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The dialog is closed even for the raw arg1 0 pass, so it is already gone before parsing
        // starts.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
        default:
            break;
        case 2013: 
            if (msg.arg1 == 0) {
                String json = msg.obj.toString();
                try {
                    // An empty reply posts no follow-up message, so the screen just stays as it
                    // is.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject root = new JSONObject(json);
                        // optBoolean returns false when "success" is missing, which takes the
                        // failure branch.
                        boolean success = root.optBoolean("success");
                        if (AppConfig.DEBUG) {
                            Log.d(AppConfig.TAG, "QueryProductForProductId==>success:" + success);
                        }

                        if (success) {
                            JSONObject data = root.optJSONObject("data");
                            // When success is true but "data" is missing, nothing is posted, not
                            // even the failure message.
                            if (data != null) {
                                JSONObject productJson = data.optJSONObject("p");
                                if (productJson != null) {
                                    // JSON keys map onto ProductDetail setters as written. pvsid
                                    // goes to setProductId and is reused as each image's total.
                                    ProductDetail product = new ProductDetail();
                                    // optInt gives 0 and optString gives "" for missing keys. A
                                    // sparse product therefore still parses, with zero or empty
                                    // fields.
                                    int pvsid = productJson.optInt("pvsid");
                                    product.setProductId(pvsid);
                                    int pid = productJson.optInt("pid");
                                    product.setPid(pid);
                                    int sid = productJson.optInt("sid");
                                    product.setShopId(sid);
                                    String baseName = productJson.optString("base_name");
                                    product.setProductName(baseName);
                                    int weight = productJson.optInt("weight");
                                    product.setWeight(weight);
                                    String postfixName = productJson.optString("postfix_name");
                                    product.setPostfixName(postfixName);
                                    int price = productJson.optInt("price");
                                    product.setPrice(price);
                                    String unit = productJson.optString("unit");
                                    product.setUnit(unit);
                                    String spec = productJson.optString("spec");
                                    product.setSpec(spec);
                                    String brand = productJson.optString("brand");
                                    product.setBrandName(brand);
                                    String description = productJson.optString("description");
                                    product.setSummary(description);
                                    String extName = productJson.optString("ext_name");
                                    product.setExtName(extName);
                                    int quantityAvailable = productJson.optInt("quantity_available");
                                    product.setQuantityAvailable(quantityAvailable);
                                    // The title joins three parts with single spaces. For example,
                                    // base_name "Milk", postfix_name "1L" and ext_name "fresh"
                                    // give "Milk 1L fresh". Missing parts leave empty gaps, so
                                    // "Milk" alone gives "Milk  " with two trailing spaces.
                                    product.setTitle(new StringBuilder(String.valueOf(baseName)).append(" ").
                                            append(postfixName).append(" ").append(extName).toString());


                                    JSONArray images = productJson.optJSONArray("pimg");
                                    // A product without pimg gets an empty image list.
                                    if (images == null) {
                                        images = new JSONArray();
                                    }
                                    ArrayList imageList = new ArrayList();

                                    for (int i = 0; i < images.length(); i++) {
                                        JSONObject imageJson = images.optJSONObject(i);
                                        CounterSet image = new CounterSet();
                                        int imgId = imageJson.optInt("imgid");
                                        image.setImageId(imgId);
                                        // is_thumbnail is stored as the raw int from the reply.
                                        int isThumbnail = imageJson.optInt("is_thumbnail");
                                        image.setProductId(pvsid);
                                        image.setIsThumbnail(isThumbnail);
                                        imageList.add(image);
                                    }
                                    product.setImages(imageList);

                                    // Without a limits object neither setter is called, so the
                                    // product keeps ProductDetail's own values for both limits.
                                    JSONObject limits = productJson.optJSONObject("limits");
                                    if (limits != null) {
                                        int min = limits.optInt("min");
                                        product.setMinLimit(min);
                                        int max = limits.optInt("max");
                                        product.setMaxLimit(max);
                                    }
                                    // The product goes back through this same handler as 2013 with
                                    // arg1 1 and is handled in a later pass.
                                    sendMessage(obtainMessage(2013, 1, 0, product));
                                } else {
                                    // No branch below handles arg1 2, so that message only closes
                                    // the loading dialog again.
                                    Message failMsg = obtainMessage(2013, 2, 0);
                                    sendMessage(failMsg);
                                }
                            }
                        } else {
                            Message failMsg = obtainMessage(2013, 2, 0);
                            sendMessage(failMsg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.arg1 == 1) {
                // Store the product before bindProduct and addToCart read it.
                activity.product = (ProductDetail)msg.obj;
                // 更新商品相关信息
                activity.bindProduct();

                // addToCart receives the same product object that bindProduct has just shown.
                activity.addToCart(false, activity.product);
            }
            break;
        case 1006: 
            if (msg.arg1 == 1) {
                // Only arg1 1 takes the new favorite id from arg2. Both paths toast obj.
                activity.favoriteId = msg.arg2;
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
            break;
        case 1043: 
            // Only arg1 1 and arg1 2 are acted on. Arg1 1 is just logged, arg1 2 shows obj as a
            // toast, and other values do nothing.
            if (msg.arg1 == 1) {
                Log.d("banner","submit bill");
            }else if(msg.arg1 == 2){
                ToastUtil.showToast(activity, msg.obj.toString());
            }
            break;
        }
        // super.handleMessage is reached for every message, after its case has run.
        super.handleMessage(msg);
    }
}
