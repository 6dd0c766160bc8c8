/*
 * Runnable that fetches the favorites list, turns each product into a FavoriteItem and hands the
 * list to a Handler. run() waits for the reply, so it belongs on a worker thread, and the only
 * result is what parseFavorites posts.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.FavoriteItem;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * run() fetches requestUrl with a GET, waits for the response, then parses it and reports to
 * handler as what 1022.
 */
public final class FavoriteProductQuery implements Runnable {

	private String requestUrl;
	private Handler handler;
	
	/**
	 * The constructor only stores its arguments; nothing is fetched until run() is called.
	 */
	public FavoriteProductQuery(Handler handler, String address) {
		this.handler = handler;
		requestUrl = address;
		if (AppConfig.DEBUG)
			Log.d(AppConfig.TAG, "QueryDeliveryAddress==>mRequestUrl:" + requestUrl);
	}

	@Override
	public void run() {

		String res = LoggingHttpClient.httpGetLogged(requestUrl);
		if (AppConfig.DEBUG)
			Log.d(AppConfig.TAG, "address==>res:" + res);
		parseFavorites(res);
	}

	/**
	 * Success with products posts arg1 1 and a list of FavoriteItem. A false success flag or a
	 * missing data object posts arg1 2 with a text message. Empty input or an empty products array
	 * posts nothing.
	 */
	private void parseFavorites(String s) {
		try {
			if (!TextUtils.isEmpty(s)) {
				final JSONObject json = new JSONObject(s);
				// optBoolean gives false for a missing or non-boolean flag, which sends the reply
				// to the failure branch.
				final boolean flag = json.optBoolean("success");				
				final ArrayList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
				final JSONObject dataJson = json.optJSONObject("data");
				// Both a true flag and a data object are needed; if either is missing, the else
				// branch posts the error text.
				if (flag && dataJson != null) {
					final JSONArray jsonArray = dataJson.optJSONArray("products");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = (JSONObject) jsonArray.opt(i);
							final FavoriteItem favorite = new FavoriteItem();							
							// The numeric fields use optInt, so a missing or non-numeric key reads
							// as 0.
							favorite.setFavoriteId(item.optInt("favorite_id"));
							favorite.setProductId(item.optInt("product_id"));
							favorite.setProductStamp(item.optInt("product_stamp"));
							favorite.setProductName(item.optString("product_name"));
							favorite.setProductCategory(item.optInt("product_category"));							
							favorite.setProductImg(item.optInt("product_img"));
							// product_price is read as a double and narrowed to float; a missing
							// price becomes NaN.
							favorite.setPrice((float) item.optDouble("product_price"));
							favorite.setProductBrand(item.optString("product_brand"));
							favorites.add(favorite);
						}
						if (AppConfig.DEBUG)
							Log.d(AppConfig.TAG, "1addressInfos.size==>res:" + favorites.size());
						handler.sendMessage(handler.obtainMessage(1022, 1, 0, favorites));
						return;
					}
				} else {
					if (AppConfig.DEBUG)
						Log.d(AppConfig.TAG, "1addressInfos.size==>res:2请求地址失败");
					handler.sendMessage(handler.obtainMessage(1022, 2, 0, "请求地址失败"));
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed, and no message is sent to the handler.
			e.printStackTrace();
		}
	}
}
