/*
 * Loads community search results in two passes, both under what 2017. A raw JSON reply (arg1 0) is
 * checked and parsed into Community objects, then posted back as arg1 1. That pass fills
 * communityAdapter and hides the soft keyboard. Each failure, from success false to a missing or
 * empty communities array, is posted back as arg1 2, which this handler does not act on beyond
 * closing the progress dialog.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.melvelix.communitybusiness.model.Community;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SelectCommunityHandler extends Handler {
	SelectCommunityHandler(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String json;
		switch (message.what) {
		default:
			break;
		case 2017:
			// This runs on every 2017 pass, including the reposts. The raw reply closes the
			// dialog, and later passes find it already hidden.
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			int status=message.arg1;
			if (status == 0) {
				json = message.obj.toString();
				try {
					// An empty reply posts nothing, so the list stays as it was.
					if (TextUtils.isEmpty(json)) {
						break;
					}
					JSONObject jsonObject = new JSONObject(json);
					if (!jsonObject.optBoolean("success")) {
						// The server's emsg is carried as obj on the arg1 2 message.
						Message msg = obtainMessage(2017, 2, 0,
								jsonObject.optString("emsg"));
						sendMessage(msg);
						break;
					}
					JSONObject dataObj = jsonObject.optJSONObject("data");
					if (dataObj == null) {
						Message msg = obtainMessage(2017, 2, 0, "");
						sendMessage(msg);
						break;
					}
					JSONArray communities = dataObj.optJSONArray("communities");
					if (communities == null) {
						Message msg = obtainMessage(2017, 2, 0, "");
						sendMessage(msg);
						break;
					}
					if (communities.length() <= 0) {
						Message msg = obtainMessage(2017, 2, 0, "");
						sendMessage(msg);
						break;
					} else {
						ArrayList<Community> data = new ArrayList<Community>();

						Community entry = null;
						JSONObject info = null;
						for (int i = 0; i < communities.length(); i++) {
							entry = new Community();
							info = communities.optJSONObject(i);

							// Maps id, text and sid onto id, name and shopId. A missing key gives
							// 0 or an empty string through the opt calls.
							entry.setId(info.optInt("id"));//小区ID
							entry.setName(info.optString("text"));
							entry.setShopId(info.optInt("sid"));

							data.add(entry);
						}
						Message msg = obtainMessage(2017, 1, 0, data);
						sendMessage(msg);
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is logged and dropped, with nothing posted.
					e.printStackTrace();
					break;
				}
			}
			if (status == 1) {
				ArrayList<Community> data = (ArrayList<Community>) message.obj;
				// An empty list leaves the current rows and the keyboard as they are.
				if (data.size() > 0) {
					activity.communityAdapter.setItems(data);
					activity.communityAdapter.notifyDataSetChanged();
					InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			break;
		}
	}

	final SelectCommunityActivity activity;
}
