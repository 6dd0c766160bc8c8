/*
 * Fetches a product lookup for a barcode and reports failures to the handler as what 1018, with
 * the emsg text as obj. arg1 2 means success was true but no data object came back, and arg1 3
 * means success was false. The request runs on whichever thread calls run(), and the handler
 * delivers the message to its own looper.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BarcodeProductQuery implements Runnable {

	private String requestUrl;
	private Handler handler;
	
	public BarcodeProductQuery(Handler handler, String address) {
		this.handler = handler;
		requestUrl = address;
		if (AppConfig.DEBUG)
			Log.d(AppConfig.TAG, "QueryProductForBarcode==>mRequestUrl:" + requestUrl);
	}

	@Override
	public void run() {

		String res = LoggingHttpClient.httpGetLogged(requestUrl);
		if (AppConfig.DEBUG)
			Log.d(AppConfig.TAG, "QueryProductForBarcode==>res:" + res);
		try {
			if (!TextUtils.isEmpty(res)) {
				final JSONObject json = new JSONObject(res);			
				final boolean flag = json.optBoolean("success");
				final String desp = json.optString("emsg");
				if (AppConfig.DEBUG)
					Log.d(AppConfig.TAG, "QueryProductForBarcode==>success:" + flag);
				if (flag) {
					JSONObject data = json.optJSONObject("data");
					if(data!=null) {
						// A success response that carries data reads is_normal, discards it and
						// returns without posting any message.
						data.optBoolean("is_normal");
						return;
					}else
						handler.sendMessage(handler.obtainMessage(1018, 2, 0, desp));
				}else{
					handler.sendMessage(handler.obtainMessage(1018, 3, 0, desp));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
