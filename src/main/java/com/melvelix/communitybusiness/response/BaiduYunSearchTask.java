/*
 * Fetches a nearby-community search from requestUrl and reports the result to the handler as
 * message 2033. run does the GET through LoggingHttpClient, logs the raw body, and hands it to
 * parseSearchResponse. That method reads the JSON status and, when it is 0 and the contents array
 * has entries, builds one NearbyCommunity per entry and posts them with arg1 1. A nonzero status
 * or an empty contents array posts arg1 2 with no object. An empty body or malformed JSON posts
 * nothing, so a receiver waiting on 2033 may never hear back.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import com.melvelix.communitybusiness.model.NearbyCommunity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduYunSearchTask implements Runnable
{
	private Handler handler;
	private String requestUrl;

	public BaiduYunSearchTask(Handler handler, String requestUrl)
	{
		this.handler = handler;
		this.requestUrl = requestUrl;
	}

	@Override
	public final void run()
	{
		// The request has finished and returned its body before any parsing starts.
		String res = LoggingHttpClient.httpGetLogged(this.requestUrl);

		
			Log.d("location", "baiduYun Search res:" + res);
		
		parseSearchResponse(res);
	}

	private void parseSearchResponse(String res)
	{
		try
		{
			// TextUtils.isEmpty is true for both null and "", so a failed or empty fetch ends here
			// with no message.
			if (!TextUtils.isEmpty(res))
			{
				JSONObject searchObject = new JSONObject(res);
				// optInt gives 0 when status is missing, so a body without a status key is treated
				// as a success.
				int status = searchObject.optInt("status");
				
					Log.d("community2", "baiduYun Search status:" + status);
					Log.d("location", "baiduYun Search status:" + status);
				

				if (status == 0)
				{
					ArrayList communities = new ArrayList();

					JSONArray contents = searchObject.optJSONArray("contents");
					// A null or empty contents array is reported with arg1 2, the same code as a
					// failed status, so the receiver cannot tell no results from an error.
					if ((contents == null) || (contents.length() <= 0))
					{
						this.handler.sendMessage(this.handler.obtainMessage(2033, 2, 0));
					} else
					{
						for (int i = 0; i < contents.length(); i++)
						{
							// Each key is copied into the setter of the same name; missing strings
							// become "" and missing numbers become 0.
							NearbyCommunity community = new NearbyCommunity();
							JSONObject shopObject = contents.optJSONObject(i);
							// JSON keys go into fields with different names: city into address,
							// distance into reviewCount, title into imageUrl, tags into shopName.
							community.setAddress(shopObject.optString("address"));
							community.setCity(shopObject.optString("city"));
							community.setCommunityId(shopObject.optInt("community_id"));
							community.setDistance(shopObject.optInt("distance"));
							JSONArray location = shopObject.optJSONArray("location");
							// A missing location becomes an empty array, and optDouble on an
							// absent index returns NaN, so such a community gets coordinates NaN,
							// NaN.
							if (location == null) location = new JSONArray();
							double[] coordinates = new double[2];
							coordinates[0] = location.optDouble(0);
							coordinates[1] = location.optDouble(1);
							community.setLocation(coordinates);
							community.setProvince(shopObject.optString("province"));
							community.setShopId(shopObject.optInt("shop_id"));
							community.setTags(shopObject.optString("tags"));
							community.setTitle(shopObject.optString("title"));
							community.setUid(shopObject.optString("uid"));

							communities.add(community);
						}
						// Success sends arg1 1 with the NearbyCommunity list, in the same order as
						// contents.
						this.handler.sendMessage(this.handler.obtainMessage(2033, 1, 0, communities));
					}
				} else
				{
					this.handler.sendMessage(this.handler.obtainMessage(2033, 2, 0));
				}
			}
		} catch (JSONException e)
		{
			// Parse errors are only printed; no message reaches the handler.
			e.printStackTrace();
		}
	}
}
