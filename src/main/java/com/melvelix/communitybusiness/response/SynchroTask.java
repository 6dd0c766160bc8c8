/*
 * Fetches the server's sync actions from requestUrl and turns them into SyncAction objects for the
 * handler as message 1045. Each entry carries action, action_version and
 * action_data.cache_version. update_banner, update_category and system entries (matched ignoring
 * case) also get banners, categories or a notice, while any other action keeps only those common
 * fields. Every message puts the response's interval in arg2. arg1 is 1 for success and 2 for
 * failure. An empty body or bad JSON sends nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import com.melvelix.communitybusiness.model.SystemNotice;
import com.melvelix.communitybusiness.model.CategoryStyle;
import com.melvelix.communitybusiness.model.Banner;
import com.melvelix.communitybusiness.model.SyncAction;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SynchroTask implements Runnable
{
	private String tag;
	private Handler handler;
	private boolean debug;
	private String requestUrl;

	public SynchroTask(Handler handler, String requestUrl)
	{
		this.debug = AppConfig.DEBUG;
		// This task logs under its own fixed tag rather than AppConfig.TAG, so log filters must
		// use this string.
		this.tag = "kuaiyi_service";

		this.handler = handler;
		this.requestUrl = requestUrl;
		if (this.debug)
		{
			Log.d(this.tag, "SYNCHRO==>mRequestUrl:" + this.requestUrl);
		}
	}

	@Override
	public final void run()
	{
		String res = LoggingHttpClient.httpGetLogged(this.requestUrl);
		if (this.debug)
		{
			Log.d(this.tag, "SYNCHRO==>res:" + res);
		}
		parseSynchroResponse(res);
	}

	private void parseSynchroResponse(String res)
	{
		try
		{
			if (!TextUtils.isEmpty(res))
			{
				JSONObject synchro = new JSONObject(res);
				boolean success = synchro.optBoolean("success");
				// interval is read before the success check and defaults to 0, so it is sent on
				// failure too.
				int interval = synchro.optInt("interval");
				if (success)
				{
					JSONArray data = synchro.optJSONArray("data");
					if ((data == null) || (data.length() == 0))
					{
						// A success with no entries sends arg1 1 with a null object; receivers
						// must check for null before using the list.
						this.handler.sendMessage(this.handler.obtainMessage(1045, 1, interval, null));
					} else
					{
						ArrayList synchros = new ArrayList();
						for (int i = 0; i < data.length(); i++)
						{
							JSONObject synchroData = data.optJSONObject(i);
							// SyncAction fields are reused here: title holds the action name,
							// page holds action_version, pageSize holds cache_version.
							SyncAction synchroItem = new SyncAction();
							synchroItem.setAction(synchroData.optString("action"));
							synchroItem.setActionVersion(synchroData.optInt("action_version"));

							JSONObject action_data = synchroData.optJSONObject("action_data");
							// A missing action_data becomes an empty object, so cache_version
							// reads 0 and cache_data is empty. A banner or category action then
							// yields an empty list, not null.
							if (action_data == null) action_data = new JSONObject();
							synchroItem.setCacheVersion(action_data.optInt("cache_version"));

							JSONArray cache_data = action_data.optJSONArray("cache_data");
							if (cache_data == null) cache_data = new JSONArray();

							// The action is compared ignoring case, so "UPDATE_BANNER" matches
							// too; a missing action reads as "" and matches no branch.
							if (synchroData.optString("action").equalsIgnoreCase("update_banner"))
							{
								ArrayList banners = new ArrayList();
								for (int j = 0; j < cache_data.length(); j++)
								{
									JSONObject newObject = cache_data.optJSONObject(j);
									Banner banner = new Banner();
									banner.setId(newObject.optInt("id"));
									banner.setActionType(newObject.optString("action_type"));
									JSONArray imgs = newObject.optJSONArray("img");
									if ((imgs != null) && (imgs.length() > 0))
									{
										banner.setImg("");
									}
									JSONObject bannerData = newObject.optJSONObject("data");
									// Without a data object the banner gets neither product nor
									// category. With one, action_type decides: product_detail gets
									// a new ProductDetail; page gets a Category named from bname,
									// with the url only logged; any other type gets a Category
									// with id and weight from data and name from bname.
									if (bannerData != null)
									{
										if (newObject.optString("action_type").equals("product_detail"))
										{
											banner.setProduct(new ProductDetail());
										}
										else
											if (newObject.optString("action_type")
													.equals("page"))
											{
												String haibaoTitle = newObject
														.optString("bname");
												String url = bannerData.optString("url");
												Log.d("community", "haibaoUrlSynchro :" + url
														+ "  name:" + haibaoTitle);
												Category category = new Category();
												category.setCategoryName(haibaoTitle);
												banner.setCategory(category);
											}
											else
											{
												Category category = new Category();
												category.setCategoryId(bannerData.optInt("id"));
												category.setCategoryName(newObject.optString("bname"));
												category
														.setWeight(bannerData.optInt("weight"));
												banner.setCategory(category);

											}

									}
									// opt, pk and cv are copied for every banner whatever its
									// type; a missing cv gives version 0.
									banner.setOperation(newObject.optString("opt"));
									banner.setPrimaryKey(newObject.optString("pk"));
									banner.setVersion(newObject.optInt("cv"));
									banners.add(banner);
								}
								synchroItem.setBanners(banners);
							}
							else
								if (synchroData.optString("action").equalsIgnoreCase("update_category"))
								{
									ArrayList categories = new ArrayList();
									for (int k = 0; k < cache_data.length(); k++)
									{
										Category category = new Category();
										JSONObject newObject = cache_data.optJSONObject(k);
										category.setCategoryId(newObject.optInt("id"));
										category.setCategoryName(newObject.optString("name"));
										category.setWeight(newObject.optInt("weight"));
										CategoryStyle styleModel = new CategoryStyle();
										JSONObject styleJsonObject = newObject
												.optJSONObject("style");
										if (styleJsonObject != null)
										{
											styleModel.setColor(styleJsonObject
													.optString("color"));
											Log.d("community",
													"styleJsonObject.optString======"
															+ styleJsonObject.optString("color"));
											styleModel.setBold(styleJsonObject.optInt("bold"));
											styleModel.setImg(styleJsonObject
													.optString("triangle"));
										}
										// Categories keep cache_data order, each with id, name and
										// weight.
										categories.add(category);
									}
									synchroItem.setCategories(categories);
								}
								else
									if (synchroData.optString("action").equalsIgnoreCase(
											"system"))
									{
										// For system, title is stored as the SystemNotice url and
										// content as its title.
										String title = action_data.optString("title");
										// The system notice is read from action_data itself, not
										// from cache_data; title goes to setTitle and content to
										// setContent.
										String content = action_data.optString("content");
										SystemNotice systemMessage = new SystemNotice();
										systemMessage.setTitle(title);
										systemMessage.setContent(content);
										synchroItem.setNotice(systemMessage);

									}
									else
										if (synchroData.optString("action")
												.equalsIgnoreCase("alert"))
										{

										}
							// Every entry is added, whatever its action, so the list length
							// matches the data array.
							synchros.add(synchroItem);
						}
						this.handler.sendMessage(this.handler.obtainMessage(1045, 1, interval, synchros));
					}
				}
				else
				{
					// A false success flag sends arg1 2 with no object, still with interval in
					// arg2.
					this.handler.sendMessage(this.handler.obtainMessage(1045, 2, interval));
				}

			}
		} catch (JSONException e)
		{
			// Parse errors are only printed, so a receiver waiting for 1045 gets no reply.
			e.printStackTrace();
		}
	}
}
