/*
 * Turns an advert-list response into Advert objects and posts them to a Handler as what 2027.
 * Success with a non-empty adverts array sends arg1 1 with the list. Success with a missing or
 * empty array sends arg1 2 with no object, and so does success false. When success is true but
 * data is absent, or the response is empty or not valid JSON, no message is sent.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvelix.communitybusiness.model.Advert;

/**
 * 广告响应解析器。
 */
public final class AdvertParser {
    /**
     * 解析广告响应JSON。
     *
     * @param handler 用于发送结果消息
     * @param response 响应JSON字符串
     */
    public static void parseAdverts(Handler handler, String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                boolean flag = jsonObject.optBoolean("success");
                // The success flag is logged on every call, not only in debug builds.
                Log.d("advert", "boolean success:" + flag);
                if (flag) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        ArrayList<Advert> adverts = new ArrayList<Advert>();
                        JSONArray array = jsonData.optJSONArray("adverts");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Advert adv = new Advert();
                                JSONObject item = array.optJSONObject(i);
                                int adId = item.optInt("ad_id");
                                adv.setAdId(adId);
                                String name = item.optString("adname");
                                adv.setAdName(name);
                                String mold = item.optString("mold");
                                adv.setMold(mold);
                                // stop_time is read as an int and is 0 when absent.
                                int stopTime = item.optInt("stop_time");
                                adv.setStopTime(stopTime);
                                String actionType = item.optString("action_type");
                                adv.setActionType(actionType);
                                // The item's top-level url goes into url, kept apart from the
                                // nested data url read below.
                                String img = item.optString("url");
                                adv.setUrl(img);

                                // The nested data object is optional; without it setDataUrl is
                                // never called and the Advert keeps its default data url.
                                JSONObject dataObject = item.optJSONObject("data");
                                if (null != dataObject) {
                                    String dataUrl = dataObject.optString("url");
                                    adv.setDataUrl(dataUrl);
                                }
                                adverts.add(adv);
                            }
                            // arg1 1 carries a list with one Advert for each array element.
                            handler.sendMessage(handler.obtainMessage(2027, 1, 0, adverts));
                        } else {
                            // Unlike the other parsers, this failure message carries no object or
                            // text.
                            handler.sendMessage(handler.obtainMessage(2027, 2, 0));
                        }
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(2027, 2, 0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
