/*
 * Sends a registration GET and reports the outcome as message 1008, with arg1 1 for success and
 * arg1 2 otherwise and the server's emsg text as obj. An empty response or malformed JSON posts
 * nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest implements Runnable {

	private String requestUrl;
	private Handler handler;
	
	public RegisterRequest(Handler handler, String address) {
		this.handler = handler;
		requestUrl = address;
		Log.d("Register", "mRequestUrl:" + requestUrl);
	}

	@Override
	public void run() {

		String res = LoggingHttpClient.httpGetLogged(requestUrl);
		Log.d("Register", "res:" + res);
		try {
			if (!TextUtils.isEmpty(res)) {
				JSONObject json = new JSONObject(res);
				boolean success = json.optBoolean("success");
				// optString gives an empty string when emsg is absent, so obj is never null for
				// either outcome.
				String desp = json.optString("emsg");
				Log.d("Login","boolean success:" + success);
				if(success){
					handler.sendMessage(handler.obtainMessage(1008, 1, 0, desp));
				}else
					handler.sendMessage(handler.obtainMessage(1008, 2, 0, desp));				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
