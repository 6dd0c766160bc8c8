/*
 * Fetches search hot words from requestUrl and turns them into Tag objects for the handler. On
 * success with a non-empty hot_words array it posts message 1033 with arg1 1, arg2 set to
 * count_record, and the list of Tags. An empty array or a false success flag posts message 1003
 * with arg1 2 and a fixed text. An empty body or bad JSON posts nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import com.melvelix.communitybusiness.model.Tag;
import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchHotWordTask implements Runnable
{
	private Handler handler;
	private String requestUrl;

	public SearchHotWordTask(Handler handler, String requestUrl)
	{
		this.handler = handler;
		this.requestUrl = requestUrl;
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "QueryProductByKeyword==>mRequestUrl:" + this.requestUrl);
		}
	}

	@Override
	public final void run()
	{
		String res = LoggingHttpClient.httpGetLogged(this.requestUrl);
		if (AppConfig.DEBUG)
		{
			Log.d(AppConfig.TAG, "SearchHotWord==>res:" + res);
		}
		parseHotWords(res);

	}

	private void parseHotWords(String res)
	{
		try
		{
			if (!TextUtils.isEmpty(res))
			{
				JSONObject response = new JSONObject(res);
				boolean success = response.optBoolean("success");
				// count_record defaults to 0 and is passed as arg2 as given, without being checked
				// against the list size.
				int count = response.optInt("count_record");
				ArrayList hotWordTags = new ArrayList();
				JSONObject data = response.optJSONObject("data");
				if (success)
				{
					if (data == null) data = new JSONObject();
					JSONArray hotWords = data.optJSONArray("hot_words");
					// An empty result goes out on 1003, not 1033, so a 1033 receiver only ever
					// sees a non-empty list.
					if ((hotWords == null) || (hotWords.length() <= 0))
					{
						this.handler.sendMessage(this.handler.obtainMessage(1003, 2, 0, "没有相关商品"));
					} else
					{
						for (int i = 0; i < hotWords.length(); i++)
						{
							JSONObject hotWordObject = (JSONObject) hotWords.opt(i);
							Tag tag = new Tag();
							// Tags keep the array order; an entry without a name gets the label
							// "".
							tag.setLabel(hotWordObject.optString("name"));
							hotWordTags.add(tag);
						}
						if (AppConfig.DEBUG)
						{
							Log.d(AppConfig.TAG, "HotWords.size==>res:" + hotWordTags.size());
						}
						this.handler.sendMessage(this.handler.obtainMessage(1033, 1, count, hotWordTags));
					}
				} else
				{
					if (AppConfig.DEBUG)
					{
						Log.d(AppConfig.TAG, "1addressInfos.size==>res:请求数据失败");
					}
					this.handler.sendMessage(this.handler.obtainMessage(1003, 2, 0, "请求数据失败"));
				}
			}
		} catch (JSONException e)
		{
			// Parse errors are only printed; the handler receives nothing.
			e.printStackTrace();
		}
	}
}
