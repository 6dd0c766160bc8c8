/*
 * Parses a community list in which data is itself an array, and posts what 2049 with arg1 1 and an
 * ArrayList of DeliveryAddress. DeliveryAddress is reused to hold only the shop id, community id
 * and community name. A message is sent only when success is true; success false, an empty
 * response or invalid JSON send nothing, so the receiver never sees a failure from this parser.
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

/**
 * 小区响应解析器。
 */
public final class CommunityParser {
    /**
     * 解析小区响应JSON。
     *
     * @param handler 用于发送结果消息
     * @param response 响应JSON字符串
     */
    public static void parseCommunities(Handler handler, String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                boolean flag = jsonObject.optBoolean("success");
                Log.d("community2", "boolean success:" + flag);
                if (flag) {
                    ArrayList<DeliveryAddress> communities = new ArrayList<DeliveryAddress>();
                    // data is read as an array here, not as an object; if it is absent or not an
                    // array, the lookup returns null and an empty list is sent.
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            DeliveryAddress community = new DeliveryAddress();
                            // sid and cid default to 0 when absent. The cid is stored through
                            // setCommunityId.
                            int sid = item.optInt("sid");
                            community.setShopId(sid);
                            int cid = item.optInt("cid");
                            community.setCommunityId(cid);
                            // The other address fields of each entry keep their defaults.
                            String name = item.optString("cname");
                            community.setCommunityName(name);
                            communities.add(community);
                        }
                    }
                    // This is sent even when the list is empty.
                    handler.sendMessage(handler.obtainMessage(2049, 1, 0, communities));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
