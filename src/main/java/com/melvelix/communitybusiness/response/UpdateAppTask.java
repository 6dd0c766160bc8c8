/*
 * Fetches app version info through HttpClient.httpGet and posts it as message 1032 with arg1 1.
 * The body's versionCode, essential and content are packed into one string. No success flag is
 * checked, so any non-empty JSON body produces a message. An empty body or bad JSON sends nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateAppTask implements Runnable
{
	private String tag;
	private Handler handler;
	private boolean debug;
	private String requestUrl;

	public UpdateAppTask(Handler handler, String requestUrl)
	{
		this.tag = AppConfig.TAG;
		this.debug = AppConfig.DEBUG;

		this.handler = handler;
		this.requestUrl = requestUrl;
		if (this.debug)
		{
			Log.d(this.tag, "UpdateApp==>mRequestUrl:" + this.requestUrl);
		}
	}

	@Override
	public final void run()
	{
		String res = HttpClient.httpGet(this.requestUrl);

		if (this.debug)
		{
			Log.d(this.tag, "UpdateApp==>res:" + res);
		}

		try
		{
			if (!TextUtils.isEmpty(res))
			{
				JSONObject jo = new JSONObject(res);

				boolean essential = jo.optBoolean("essential");

				// version is only used in the debug log.
				String version = jo.optString("version");
				String content = jo.optString("content");
				int versionCode = jo.optInt("versionCode");
				if (this.debug)
				{
					Log.d(this.tag, "UpdateApp==>boolean essential:" + essential +"  "
							+ "version:" + version+" "
							+"content:"+content);


				}
				// Missing fields fall back to 0, false and "". For example, versionCode 12,
				// essential true and content "Fixes" give "12&true&Fixes", and a receiver
				// splitting on & gets extra parts if content itself contains &.
				String updateInfo = versionCode + "&" + essential + "&" + content;
				this.handler.sendMessage(this.handler.obtainMessage(1032, 1, 0, updateInfo));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
