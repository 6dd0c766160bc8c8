/*
 * Parses the order dictionary data into a new CacheRegistry and posts it to a Handler as what 2044
 * with arg1 1; success false sends arg1 2 with no object. Bill statuses, extended bill statuses
 * and brands are each set on the posted instance. The error codes go to the static
 * CacheRegistry.setCache instead, so they are reached through the class rather than through the
 * message. When one of the four arrays is missing or empty, its setter is not called. An empty
 * response or invalid JSON sends nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvelix.communitybusiness.model.CacheRegistry;
import com.melvelix.communitybusiness.model.CodeEntry;

/**
 * 订单状态信息响应解析器。
 */
public final class OrderStatusParser {

    /**
     * 解析订单状态信息响应JSON。
     *
     * @param handler  用于发送结果消息
     * @param response 响应JSON字符串
     */
    public static void parseOrderStatus(Handler handler, String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                boolean flag = jsonObject.optBoolean("success");
                // data is read before the flag is checked but is used only when success is true.
                JSONObject jsonData = jsonObject.optJSONObject("data");
                Log.d("community2", "dictOrderStatus==>" + "boolean success:" + flag);
                if (flag) {
                    CacheRegistry cache = new CacheRegistry();
                    // A missing data object becomes an empty one, so all four arrays read as null
                    // and an empty registry is still posted.
                    if (jsonData == null) jsonData = new JSONObject();
                    JSONArray billStatusArray = jsonData.optJSONArray("billStatus");
                    JSONArray billExtArray = jsonData.optJSONArray("billExtStatus");
                    JSONArray brandArray = jsonData.optJSONArray("brand");
                    JSONArray errCodeArray = jsonData.optJSONArray("errCode");
                    if (billStatusArray != null && billStatusArray.length() > 0) {
                        ArrayList<CodeEntry> codeEntries = new ArrayList<>();
                        // Each entry's code is an int, 0 when absent, and its name becomes the
                        // description.
                        for (int i = 0; i < billStatusArray.length(); i++) {
                            CodeEntry codeEntry = new CodeEntry();
                            JSONObject obj = billStatusArray.optJSONObject(i);
                            int code = obj.optInt("code");
                            codeEntry.setCode(code);
                            String name = obj.optString("name");
                            codeEntry.setDescription(name);
                            codeEntries.add(codeEntry);
                        }
                        cache.setBillStatus(codeEntries);
                    }
                    if (billExtArray != null && billExtArray.length() > 0) {
                        ArrayList<CodeEntry> codeEntries = new ArrayList<>();
                        // These are extended statuses with the same code and name shape, stored
                        // apart from the bill statuses.
                        for (int i = 0; i < billExtArray.length(); i++) {
                            CodeEntry codeEntry = new CodeEntry();
                            JSONObject obj = billExtArray.optJSONObject(i);
                            int code = obj.optInt("code");
                            codeEntry.setCode(code);
                            String name = obj.optString("name");
                            codeEntry.setDescription(name);
                            codeEntries.add(codeEntry);
                        }
                        cache.setBillExtStatus(codeEntries);
                    }

                    if (brandArray != null && brandArray.length() > 0) {
                        ArrayList<CodeEntry> codeEntries = new ArrayList<>();
                        // Brands are mapped the same way, with the code as an int and the name as
                        // the description.
                        for (int i = 0; i < brandArray.length(); i++) {
                            CodeEntry codeEntry = new CodeEntry();
                            JSONObject obj = brandArray.optJSONObject(i);
                            int code = obj.optInt("code");
                            codeEntry.setCode(code);
                            String name = obj.optString("name");
                            codeEntry.setDescription(name);
                            codeEntries.add(codeEntry);
                        }
                        cache.setBrands(codeEntries);
                    }

                    if (errCodeArray != null && errCodeArray.length() > 0) {
                        ConcurrentHashMap<String, String> errCodeMap = new ConcurrentHashMap<>();
                        for (int i = 0; i < errCodeArray.length(); i++) {
                            CodeEntry codeEntry = new CodeEntry();
                            JSONObject obj = errCodeArray.optJSONObject(i);
                            // The code is read as a String here to serve as the map key; a
                            // repeated code keeps the last name.
                            String code = obj.optString("code");
                            String name = obj.optString("name");
                            // optString never returns null, so the ConcurrentHashMap, which
                            // rejects null keys and values, never receives one.
                            errCodeMap.put(code, name);
                        }
                        // setCache is reached only when errCode has at least one entry; otherwise
                        // it is not called at all.
                        CacheRegistry.setCache(errCodeMap);
                    }

                    // arg1 1 carries the registry even when every array was empty.
                    handler.sendMessage(handler.obtainMessage(2044, 1,
                            0, cache));
                } else {
                    handler.sendMessage(handler.obtainMessage(2044,
                            2, 0));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
