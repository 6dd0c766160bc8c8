/*
 * Sends a GET to requestUrl and only logs the response when AppConfig.DEBUG is set; nothing is
 * parsed and no message is posted to the handler.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

public final class DelProductFavoriteTask implements Runnable
{
	private Handler handler;
	private String requestUrl;

	public DelProductFavoriteTask(Handler handler, String requestUrl)
	{
		this.handler = handler;

		this.requestUrl = requestUrl;
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "DelProductFavorite==>mRequestUrl:" + requestUrl);
		}
	
	}

	@Override
	public final void run()
	{
		// The request has returned before the debug log runs.
		String res = LoggingHttpClient.httpGetLogged(this.requestUrl);
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "DelProductFavorite==>res:" + res);
		}

	}
}
