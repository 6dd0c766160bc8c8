/*
 * Handles keyword search replies for MKeyWordSearchActivity in two passes of message 2012, closing
 * the loading dialog on every message. With arg1 0, obj is the raw JSON reply, which is parsed
 * here into a list of ProductDetail. That list is re-posted as 2012 with arg1 1, with count_record
 * in arg2, or as arg1 2 with a fixed message text. Arg1 1 opens SearchProductActivity with the
 * keyword, count and list. Arg1 2 shows the text as a toast and closes the activity.
 */
package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MKeyWordSearchHandler extends Handler {

    final MKeyWordSearchActivity activity;

    MKeyWordSearchHandler(final MKeyWordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 判断是否正在显示加载中对话框
        if (activity.loadingDialog.isShowing()) {
            // 如果是，则关闭该对话框
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
        default:
            break;
        case 2012:
            if (msg.arg1 == 0) {
                String json = msg.obj.toString();
                try {
                    // An empty reply posts nothing, so the activity stays open with its dialog
                    // already closed.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject root = new JSONObject(json);
                        boolean success = root.optBoolean("success");
                        // count_record is read before the success check and is 0 when missing. It
                        // is only used on the branch that found products.
                        int countRecord = root.optInt("count_record");
                        JSONArray data = root.optJSONArray("data");
                        ArrayList products = new ArrayList();
                        // There are three outcomes. Success with a non-empty data array posts arg1
                        // 1. Success with data missing or empty posts arg1 2 with one fixed text.
                        // Success false posts arg1 2 with another fixed text.
                        if (success) {    
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    // Each element is cast to JSONObject, so the data array must
                                    // hold objects only.
                                    JSONObject item = (JSONObject)data.opt(i);
                                    ProductDetail product = new ProductDetail();
                                    int pvsid = item.optInt("pvsid");
                                    product.setProductId(pvsid);
                                    product.setPid(item.optInt("pid"));
                                    product.setShopId(item.optInt("sid"));
                                    product.setProductName(item.optString("base_name"));
                                    product.setWeight(item.optInt("weight"));
                                    product.setPostfixName(item.optString("postfix_name"));
                                    // This list parse reads fewer fields than
                                    // GoodsDetailsHandler's detail parse. It reads no description,
                                    // ext_name, title or limits.
                                    product.setPrice(item.optInt("price"));
                                    product.setUnit(item.optString("unit"));
                                    product.setSpec(item.optString("spec"));
                                    product.setBrandName(item.optString("brand"));
                                    product.setQuantityAvailable(item.optInt("quantity_available"));

                                    JSONArray images = item.optJSONArray("pimg");
                                    // When pimg is missing or empty, setImages is never called, so
                                    // the product keeps whatever images value ProductDetail holds
                                    // by default.
                                    if (images != null && images.length() > 0) {
                                        ArrayList imageList = new ArrayList();
                                        for (int j = 0; j < images.length(); j++) {
                                            JSONObject imageJson = images.optJSONObject(j);
                                            CounterSet image = new CounterSet();
                                            image.setProductId(pvsid);
                                            image.setImageId(imageJson.optInt("imgid"));
                                            image.setIsThumbnail(imageJson.optInt("is_thumbnail"));
                                            imageList.add(image);
                                        }
                                        product.setImages(imageList);
                                    }
                                    products.add(product);
                                }
                                if (AppConfig.DEBUG) {
                                    Log.d(AppConfig.TAG, (new StringBuilder("products.size==>res:")).append(products.size()).toString());
                                }

                                // arg2 carries the server's total, not the list size. For example,
                                // 10 parsed products with count_record 37 post arg2 37.
                                sendMessage(obtainMessage(2012, 1, countRecord, products));
                            } else {
                                sendMessage(obtainMessage(2012, 2, 0, "\u6CA1\u6709\u641C\u7D22\u5230\u76F8\u5173\u5546\u54C1"));
                            }
                        }else {
                            if (AppConfig.DEBUG) {
                                Log.d(AppConfig.TAG, (new StringBuilder("1addressInfos.size==>res:")).
                                        append("\u8BF7\u6C42\u6570\u636E\u5931\u8D25").toString());

                            }
                            sendMessage(obtainMessage(2012, 2, 0, "\u8BF7\u6C42\u6570\u636E\u5931\u8D25"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.arg1 == 1) {
                // obj is the list built in the arg1 0 pass above, and arg2 is its count_record.
                ArrayList results = (ArrayList)msg.obj;
                int count = msg.arg2;
                if (activity.debugMode) {
                    Log.d("community2", (new StringBuilder("products.size:")).append(results.size()).append(" : ").
                            append(count).toString());

                }
                Intent intent = new Intent(activity, SearchProductActivity.class);
                intent.putExtra("keyword", activity.keyword);
                intent.putExtra("count_record", count);
                intent.putExtra("search_res", results);
                activity.startActivity(intent);
                activity.finish();
            } else if (msg.arg1 == 2) {
                // Every arg1 2 message posted above carries a String, which is why this cast
                // holds.
                String text = (String)msg.obj;
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
