/*
 * Asks the server through HttpClient.httpGet whether an update is required and reports it as
 * message 2050. On a true success flag it posts arg1 1 with data.msg. Otherwise it posts arg1 2
 * with no object. The debug flag and log tag are copied from AppConfig once, when the task is
 * built.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForceUpdateAppTask implements Runnable
{
	private String tag;
	private Handler handler;
	private boolean debug;
	private String requestUrl;

	public ForceUpdateAppTask(Handler handler, String requestUrl)
	{
		this.debug = AppConfig.DEBUG;
		this.tag = AppConfig.TAG;
		this.handler = handler;
		this.requestUrl = requestUrl;
		if (this.debug)
		{
			Log.d(this.tag, "ForceUpdateApp==>mRequestUrl:" + this.requestUrl);
		}
	}

	@Override
	public final void run()
	{
		String res = HttpClient.httpGet(this.requestUrl);

		if (this.debug)
		{
			Log.d(this.tag, "ForceUpdateApp==>res:" + res);
		}
		try
		{
			// A null or empty body, or a JSON parse error, posts nothing.
			if (!TextUtils.isEmpty(res))
			{
				JSONObject jsonObject = new JSONObject(res);
				boolean success = jsonObject.optBoolean("success");
				if (this.debug)
				{
					Log.d(this.tag, "UpdateApp==>boolean essential:" + success);
				}
				if (success)
				{
					// Putting an empty data object back into the response keeps the chained
					// optJSONObject call on the next line from returning null; msg then reads as
					// "".
					if (jsonObject.optJSONObject("data") == null) jsonObject.put("data", new JSONObject());
					String msgString = jsonObject.optJSONObject("data").optString("msg");
					this.handler.sendMessage(this.handler.obtainMessage(2050, 1, 0, msgString));
				} else
				{
					this.handler.sendMessage(this.handler.obtainMessage(2050, 2, 0));
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
