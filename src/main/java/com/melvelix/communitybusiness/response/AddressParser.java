/*
 * Parses an address-list response and reports the outcome to a Handler as message what 2014.
 * Fields are read with the opt accessors, so a missing number becomes 0 and a missing string
 * becomes empty instead of throwing. A success response with at least one address sends arg1 1
 * with an ArrayList of DeliveryAddress. A success response with no addresses sends arg1 2, arg2 1,
 * and success false sends arg1 2, arg2 0, each with a text. An empty response or one that is not
 * valid JSON sends no message at all.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.util.AppConfig;

/**
 * 地址信息解析器。
 */
public final class AddressParser {

    /**
     * 解析地址信息响应JSON。
     *
     * @param handler  用于发送结果消息
     * @param response 响应JSON字符串
     */
    public static void parseAddresses(Handler handler, String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                boolean flag = jsonObject.optBoolean("success");
                if (flag) {
                    ArrayList<DeliveryAddress> infos = new ArrayList<DeliveryAddress>();
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A missing data object is replaced by an empty one, so the address lookup
                    // returns null and goes to the empty-address branch instead of dereferencing
                    // null.
                    if (data == null) data = new JSONObject();
                    JSONArray array = data.optJSONArray("address");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element's fields map one to one onto DeliveryAddress setters;
                            // absent numbers read as 0 and absent strings as an empty string.
                            JSONObject obj = (JSONObject) array.opt(i);
                            DeliveryAddress info = new DeliveryAddress();

                            // The server's ucddid becomes the address id.
                            int id = obj.optInt("ucddid");
                            info.setId(id);
                            String name = obj.optString("contacts");
                            info.setContacts(name);

                            int sex = obj.optInt("sex");
                            info.setSex(sex);

                            String tel = obj.optString("contact_number");
                            info.setContactNumber(tel);
                            int community = obj.optInt("community");
                            info.setCommunityId(community);
                            String address = obj.optString("address");
                            info.setAddress(address);

                            // The default and enabled flags are kept as ints, so a missing flag
                            // reads as 0.
                            int is_default = obj.optInt("is_default");
                            info.setIsDefault(is_default);
                            int is_enabled = obj.optInt("is_enabled");
                            info.setIsEnabled(is_enabled);
                            String communityName = obj.optString("communityName");
                            info.setCommunityName(communityName);

                            int sid = obj.optInt("sid");
                            info.setShopId(sid);

                            int lastLevel = obj.optInt("last_level");
                            info.setLastLevel(lastLevel);
                            infos.add(info);
                        }

                        if (AppConfig.DEBUG) {
                            Log.d(AppConfig.TAG, "1addressInfos.size==>res:" + infos.size());
                        }
                        // The list is never empty here, because it holds one entry for each
                        // element of the non-empty array.
                        handler.sendMessage(handler.obtainMessage(2014, 1, 0, infos));
                    } else {
                        // arg2 1 tells "no addresses" apart from a failed request, which is sent
                        // below with arg2 0; both use arg1 2.
                        handler.sendMessage(handler.obtainMessage(2014, 2, 1, "配送地址为空"));
                    }
                } else {
                    if (AppConfig.DEBUG) {
                        Log.d(AppConfig.TAG, "1addressInfos.size==>res:2" + "请求地址失败");
                    }
                    // The object is a fixed failure text, not the server's error message.
                    handler.sendMessage(handler.obtainMessage(2014, 2, 0, "请求地址失败"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
