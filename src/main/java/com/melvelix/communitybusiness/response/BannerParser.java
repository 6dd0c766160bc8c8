/*
 * Builds Banner objects from a banner-list response and posts them to a Handler as what 2026. Each
 * banner's image path is turned into a full URL, and action_type decides which payload is
 * attached: a Category for the two category levels, or a ProductDetail for product_detail and
 * page. Success always sends arg1 1 with the list, even when it is empty. Success false sends arg1
 * 2 with the server's emsg. An empty response or invalid JSON sends nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvelix.communitybusiness.model.Banner;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.util.ServerConfig;

/**
 * Banner响应解析器。
 */
public final class BannerParser {
    /**
     * 解析Banner响应JSON。
     *
     * @param handler 用于发送结果消息
     * @param response 响应JSON字符串
     */
    public static void parseBanners(Handler handler, String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                boolean flag = jsonObject.optBoolean("success");
                if (flag) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Replacing a missing data object keeps the flow going, so an empty list is
                    // still sent.
                    if (data == null) data = new JSONObject();
                    JSONArray array = data.optJSONArray("banners");
                    ArrayList<Banner> banners = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            Banner banner = new Banner();
                            JSONObject obj = array.optJSONObject(i);
                            int id = obj.optInt("id");
                            banner.setId(id);
                            String bname = obj.optString("bname");
                            banner.setName(bname);
                            String actionType = obj.optString("action_type");
                            banner.setActionType(actionType);
                            String img = obj.optString("img");
                            // The stored image URL is the configured prefix followed by the
                            // relative path, so "a.png" becomes imageBaseUrl + "a.png".
                            banner.setImg(ServerConfig.imageBaseUrl + img);
                            // A payload is attached only when the banner has a data object; an
                            // action type other than the three below leaves both category and
                            // product unset.
                            JSONObject dataObj = obj.optJSONObject("data");
                            if (null != dataObj) {
                                // Both category levels share one mapping, so action_type
                                // "category_level2" with data {"cid":5,"name":"x"} gives a
                                // Category with id 5 and name "x".
                                if (actionType.equals("category_level1")
                                        || actionType.equals("category_level2")) {
                                    Category item = new Category();
                                    int cid = dataObj.optInt("cid");
                                    item.setCategoryId(cid);
                                    String name = dataObj.optString("name");
                                    item.setCategoryName(name);
                                    banner.setCategory(item);
                                } else if (actionType.equals("product_detail")) {
                                    // For product_detail, pvsid becomes the product id and min and
                                    // max become the purchase limits; the banner name is reused as
                                    // the product name.
                                    ProductDetail detail = new ProductDetail();
                                    detail.setProductName(bname);
                                    int pvsid = dataObj.optInt("pvsid");
                                    detail.setProductId(pvsid);
                                    int min = dataObj.optInt("min");
                                    detail.setMinLimit(min);
                                    int max = dataObj.optInt("max");
                                    detail.setMaxLimit(max);
                                    banner.setProduct(detail);
                                } else if (actionType.equals("page")) {
                                    // For page, a ProductDetail is reused only to carry the target
                                    // url in its summary field.
                                    ProductDetail detail = new ProductDetail();
                                    detail.setProductName(bname);
                                    String url = dataObj.optString("url");
                                    detail.setSummary(url);
                                    banner.setProduct(detail);
                                }
                            }
                            banners.add(banner);
                        }
                    }
                    // The list may be empty, so the receiver must handle a successful message with
                    // no banners.
                    handler.sendMessage(handler.obtainMessage(2026, 1, 0, banners));
                } else {
                    // emsg is an empty string when the server sends none.
                    String emsg = jsonObject.optString("emsg");
                    handler.sendMessage(handler.obtainMessage(2026, 2, 0, emsg));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
