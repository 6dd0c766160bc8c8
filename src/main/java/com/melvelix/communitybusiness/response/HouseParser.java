/*
 * Parses the building options in a houses array into HouseLevel items and posts them to a Handler
 * as what 2018. Success with a non-empty array sends arg1 1 with the list. Success with a missing
 * or empty array sends arg1 2 with an empty string. Success false sends arg1 2 with the server's
 * emsg. Success with no data object, an empty response or invalid JSON send nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvelix.communitybusiness.model.HouseLevel;
import com.melvelix.communitybusiness.util.AppConfig;

/**
 * 楼房选项解析器。
 */
public final class HouseParser {
    /**
     * 解析选项响应JSON。
     *
     * @param handler 用于发送结果消息
     * @param houseJson 楼房选项JSON字符串
     */
    public static void parseHouses(Handler handler, String houseJson) {

        try {
            if (!TextUtils.isEmpty(houseJson)) {
                JSONObject jsonObject = new JSONObject(houseJson);
                boolean flag = jsonObject.optBoolean("success");
                Log.d(AppConfig.TAG, "QueryCommunitiesHouse flag:" + flag);
                if (flag) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        JSONArray array = jsonData.optJSONArray("houses");
                        if (array != null && array.length() > 0) {
                            ArrayList<HouseLevel> houses = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                HouseLevel house = new HouseLevel();
                                int id = obj.optInt("id");
                                house.setId(id);
                                String text = obj.optString("text");
                                house.setText(text);
                                // parent is copied as sent and is 0 when absent; the parser does
                                // not check it against the other entries' ids.
                                int parent = obj.optInt("parent");
                                house.setParent(parent);
                                houses.add(house);
                            }
                            handler.sendMessage(handler.obtainMessage(2018,
                                    1, 0, houses));
                        } else {
                            // An empty string is passed, so both failure cases carry a String
                            // object.
                            handler.sendMessage(handler.obtainMessage(2018,
                                    2, 0, ""));
                        }

                    }
                } else {
                    // emsg is an empty string when the server sends none.
                    String eMsg = jsonObject.optString("emsg");
                    handler.sendMessage(handler.obtainMessage(2018,
                            2, 0, eMsg));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
