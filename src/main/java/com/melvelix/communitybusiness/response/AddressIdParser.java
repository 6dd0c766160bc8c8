/*
 * Parses the JSON reply to an address request and reports to the given Handler as message 2016.
 * From a successful reply it takes only the ucddid string inside data.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressIdParser
{
	/**
	 * Posts message 2016: arg1 1 with the ucddid on success, arg1 2 with emsg otherwise.
	 */
	public static void parseUcddid(Handler handler, String res)
	{
		try
		{
			// A null or empty body sends nothing.
			if (!TextUtils.isEmpty(res))
			{
				JSONObject response = new JSONObject(res);
				boolean success = response.optBoolean("success");
				String emsg = response.optString("emsg");
				if (AppConfig.DEBUG)
				{
					Log.d(AppConfig.TAG, "boolean success:" + success);
				}
				if (success)
				{
					JSONObject data = response.optJSONObject("data");
					// A missing data object is replaced by an empty one, so a success reply
					// without data still posts arg1 1.
					if (data == null) data = new JSONObject();
					String ucddid = data.optString("ucddid");
					handler.sendMessage(handler.obtainMessage(2016, 1, 0, ucddid));
				} else
				{
					handler.sendMessage(handler.obtainMessage(2016, 2, 0,emsg));
				}
			}
		} catch (JSONException e)
		{
			// Malformed JSON is only printed, and no message reaches the handler.
			e.printStackTrace();
		}
	}

}
