/*
 * Sends a favorite-product GET to requestUrl and reports the outcome as message 1006. A true
 * success flag posts arg1 1, arg2 set to data.favorite_id and emsg as the object. A false or
 * missing flag posts arg1 2 and arg2 0 with emsg.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteProductTask implements Runnable
{
	private Handler handler;
	private String requestUrl;

	public FavoriteProductTask(Handler handler, String requestUrl)
	{
		this.handler = handler;

		this.requestUrl = requestUrl;
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "FavoriteProduct==>mRequestUrl:" + this.requestUrl);
		}
	}

	@Override
	public final void run()
	{
		String res = LoggingHttpClient.httpGetLogged(this.requestUrl);
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "FavoriteProduct==>res:" + res);
		}

		try
		{
			// A null or empty body, or a JSON parse error, posts nothing.
			if (!TextUtils.isEmpty(res))
			{
				JSONObject response = new JSONObject(res);
				boolean success = response.optBoolean("success");
				String emsg = response.optString("emsg");
				if (AppConfig.DEBUG)
				{
					Log.d(AppConfig.TAG, "FavoriteProduct==>success:" + success);
				}
				if (success)
				{
					JSONObject data = response.optJSONObject("data");
					// A missing data object is replaced so favorite_id reads as 0; a success
					// message can then carry arg2 0.
					if (data == null) data = new JSONObject();
					int favoriteId = data.optInt("favorite_id");
					this.handler.sendMessage(this.handler.obtainMessage(1006, 1, favoriteId, emsg));
				} else
				{
					this.handler.sendMessage(this.handler.obtainMessage(1006, 2, 0,emsg));
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
