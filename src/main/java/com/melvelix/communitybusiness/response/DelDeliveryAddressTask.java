/*
 * Sends a delete-address GET to requestUrl and, for any non-empty JSON body, posts message 2015
 * with arg1 1 and the body's emsg text to the handler.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelDeliveryAddressTask implements Runnable
{
	private Handler handler;
	private String requestUrl;

	public DelDeliveryAddressTask(Handler handler, String requestUrl)
	{
		this.handler = handler;
		this.requestUrl = requestUrl;
		
		
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "DelDeliveryAddress==>mRequestUrl:" + this.requestUrl);
		}
	}

	@Override
	public final void run()
	{
		String res = LoggingHttpClient.httpGetLogged(this.requestUrl);
		
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "address==>res:" + res);
		}
		try
		{
			// A null or empty body, or a JSON parse error, sends no message at all.
			if (!TextUtils.isEmpty(res))
			{
				JSONObject jo = new JSONObject(res);
				boolean success = jo.optBoolean("success");

				// optString returns "" when emsg is absent, so the message object is never null.
				String emsg = jo.optString("emsg");

				handler.sendMessage(handler.obtainMessage(2015, 1, 0, emsg));

			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
