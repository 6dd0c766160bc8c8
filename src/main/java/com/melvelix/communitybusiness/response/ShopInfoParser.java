/*
 * Builds a Shop from a shop-info response: the configs array becomes a key-to-value map, and the
 * shopInfo object becomes a ShopInfo with name, business status, telephone, address and
 * description. The assembled Shop is posted to a Handler.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvelix.communitybusiness.model.ShopInfo;
import com.melvelix.communitybusiness.model.Shop;

/**
 * 门店信息响应解析器。
 */
public final class ShopInfoParser {

    /**
     * 解析门店信息响应JSON。
     *
     * @param handler 用于发送结果消息
     * @param response 响应JSON字符串
     */
    public static void parseShopInfo(Handler handler, String response) {
        // Sends what 2009. Arg1 1 carries a Shop with configs and shop info. Arg1 2 and
        // arg2 1 carry a fixed failure text when success is false or data is absent. An empty or
        // unparsable response sends nothing.
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                boolean flag = jsonObject.optBoolean("success");
                if (flag) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        JSONArray jsonArray = jsonData.optJSONArray("configs");
                        Shop shopConfig = new Shop();
                        Map<String, String> configs = new HashMap<>();
                        // setConfigs is called only for a non-empty array, so otherwise the Shop
                        // keeps its default configs.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject configObject = jsonArray.optJSONObject(i);
                                String respKey = configObject.optString("key");
                                String respValue = configObject.optString("value");
                                // A repeated key keeps its last value, and an entry without a key
                                // is stored under an empty string.
                                configs.put(respKey, respValue);
                            }
                            shopConfig.setConfigs(configs);
                        }

                        JSONObject shopInfoObject = jsonData.optJSONObject("shopInfo");
                        // A missing shopInfo gives a ShopInfo whose fields are all empty strings,
                        // and the response still counts as a success.
                        if (shopInfoObject == null) shopInfoObject = new JSONObject();
                        ShopInfo shopInfo = new ShopInfo();
                        String name = shopInfoObject.optString("name");
                        shopInfo.setName(name);
                        // The business status is kept as the string the server sends.
                        String business_status = shopInfoObject.optString("business_status");
                        shopInfo.setBusinessStatus(business_status);
                        String telephone = shopInfoObject.optString("telephone");
                        shopInfo.setTelephone(telephone);
                        String address = shopInfoObject.optString("address");
                        shopInfo.setAddress(address);
                        String description = shopInfoObject.optString("description");
                        shopInfo.setDescription(description);
                        shopConfig.setShopInfo(shopInfo);
                        handler.sendMessage(handler.obtainMessage(2009, 1, 0, shopConfig));
                    } else {
                        // This is the same message as for success false, so the receiver cannot
                        // tell a missing data object from a failed request.
                        handler.sendMessage(handler.obtainMessage(2009, 2,
                                1, "请求失败"));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(2009, 2,
                            1, "请求失败"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
