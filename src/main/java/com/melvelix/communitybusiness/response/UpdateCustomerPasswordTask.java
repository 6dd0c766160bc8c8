/*
 * Sends a password-change GET to requestUrl and posts message 1027 with the body's emsg. arg1 is 1
 * when success is true and 2 otherwise, including when the flag is missing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCustomerPasswordTask implements Runnable
{
	private String tag;
	private boolean debug;
	private Handler handler;
	private String requestUrl;

	public UpdateCustomerPasswordTask(Handler handler, String requestUrl)
	{
		this.tag = AppConfig.TAG;
		this.debug = AppConfig.DEBUG;
		this.handler = handler;
		this.requestUrl = requestUrl;
		if (this.debug)
		{
			Log.d(this.tag, "UpdateCustomerPassword mRequestUrl:" + this.requestUrl);
		}
	}

	@Override
	public final void run()
	{
		String res = LoggingHttpClient.httpGetLogged(this.requestUrl);
		if (this.debug)
		{
			Log.d(this.tag, "UpdateCustomerPassword res:" + res);
		}
		try
		{
			// A null or empty body, or a JSON parse error, posts nothing.
			if (!TextUtils.isEmpty(res))
			{
				JSONObject jsonObject = new JSONObject(res);
				boolean success = jsonObject.optBoolean("success");
				// emsg goes out with both outcomes and is "" when absent.
				String emsg = jsonObject.optString("emsg");
				if (success)
				{
					this.handler.sendMessage(this.handler.obtainMessage(1027, 1, 0, emsg));
				} else
				{
					this.handler.sendMessage(this.handler.obtainMessage(1027, 2, 0, emsg));
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
