/*
 * Runs one HTTP GET off the main thread, then on the main thread reads the JSON reply to update a
 * single BillDetail row held by OrderListAdapter. fetchContent returns the body only for status
 * 200, and returns null on any other status or on IOException. Because of this, onPostExecute does
 * nothing for a null or empty result. When the reply has no "action" object, the "emsg" text is
 * toasted, and on "success" the row's statuses change and the adapter redraws.
 */
package com.melvelix.communitybusiness.widgets;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.BillDetail;
import com.melvelix.communitybusiness.model.StringTriple;
import com.melvelix.communitybusiness.util.AppConfig;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// Background task that requests the given URL and updates the list row
// when the server reports success.
final class ActionLoadTask extends AsyncTask<String, Void, String> {
	final OrderListAdapter adapter;

	/**
	 * Holds the last requested address, set in fetchContent from urls[0].
	 */
	String url = "";
	private Button button;
	private TextView textView;
	private BillDetail row;

	/* 异步加载数据 */
	protected final String doInBackground(String... urls) {

		return fetchContent(urls);
	}

	/**
	 * doInBackground的返回值在这里被push到到onPostExecute()。
	 * 
	 * @param result
	 *            目标url返回的内容
	 */
	protected final void onPostExecute(String result) {
		if (AppConfig.DEBUG) {
			Log.d(AppConfig.TAG, "cancelbills==>onPostExecute:" + result);
		}
		if (!TextUtils.isEmpty(result)) {
			JSONObject jobjRet;
			try {
				jobjRet = new JSONObject(result);
				// optBoolean yields false when "success" is missing or not a boolean, so such a
				// reply takes the failure branch.
				boolean success = jobjRet.optBoolean("success");
				JSONObject object = jobjRet.optJSONObject("action");
				String emsg = jobjRet.optString("emsg");
				if (object != null) {
					String action = object.optString("action");
					JSONObject data = jobjRet.optJSONObject("data");
					String location = null;
					// "call" reads data.url and "page" reads data.index; any other action leaves
					// location null.
					if (action.equals("call")) {
						location = data.optString("url");
					} else if (action.equals("page")) {
						location = data.optString("index");
					}
					StringTriple triple = new StringTriple();
					triple.setFirst(emsg);
					triple.setSecond(action);
					triple.setThird(location);

				} else {
					if (success) {
						Toast.makeText(adapter.context, emsg, Toast.LENGTH_SHORT)
								.show();
						// Both status fields are set before notifyDataSetChanged so the redraw
						// sees the new values.
						row.setBillStatus(8);
						row.setExtBillStatus(9);
						adapter.notifyDataSetChanged();

					} else {
						Toast.makeText(adapter.context, emsg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		super.onPostExecute(result);
	}

	/* 进行网络请求，返回请求的内容。 */
	private String fetchContent(String...urls) {
		AndroidHttpClient client = null;
		try {
			// Only the first URL is used; an empty argument list throws
			// ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
			url = urls[0];
			if(AppConfig.DEBUG){
				Log.d(AppConfig.TAG,"CancelBills==》result:" + url);
			}
			// "Android" is the user agent string sent with the request.
			client = AndroidHttpClient.newInstance("Android");
			HttpGet getRequest = new HttpGet(url);
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}
			HttpEntity getResponseEntity = getResponse.getEntity();
			String result = EntityUtils.toString(getResponseEntity);
			if (AppConfig.DEBUG) {
				Log.d(AppConfig.TAG, "cancelbills==>doInBackground:" + result);
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// Runs on every path, including the early null return for a non-200 status, so the
			// client is always closed once created.
			if (client != null) {
				client.close();
			}
		}
		return null;
	}

	public ActionLoadTask(OrderListAdapter adapter, Button actionButton, TextView statusView,
			BillDetail row) {
		this.adapter = adapter;
		button = actionButton;
		textView = statusView;
		this.row = row;
	}

}
