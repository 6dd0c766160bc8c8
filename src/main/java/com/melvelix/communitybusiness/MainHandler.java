/*
 * Handles the main screen's background results on the main thread, keyed by what and staged by
 * arg1: 0 carries a raw response to parse, and 1 the parsed result. Some stages parse inline and
 * post arg1 1 back to this handler; others hand the text, with this handler, to a parser. Results
 * go to the local database, AppConfig statics or an update dialog.
 */
package com.melvelix.communitybusiness;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.DictEntry;
import com.melvelix.communitybusiness.model.CacheRegistry;
import com.melvelix.communitybusiness.model.DictType;
import com.melvelix.communitybusiness.response.DictionaryResponseParser;
import com.melvelix.communitybusiness.response.OrderStatusParser;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUpdater;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面的消息处理
 */
final class MainHandler extends Handler {
	final MainActivity activity;
	
	MainHandler(MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1032:// 版本
			String versionInfo = (String) msg.obj;
			// Splits the version string on &: field 0 is compared as an integer with the installed
			// version code, field 2 goes to the updater, and field 1 is not used. For "12&a&notes"
			// with installed code 11 the update dialog opens; with 12 it does not.
			String[] stringItems = versionInfo.split("&");
			if (activity.debugMode) {
				int i = 0;
				for (i = 0; i < stringItems.length; i++) {
					Log.d("community", stringItems[i]);
				}
			}
			if (Integer.parseInt(stringItems[0]) > AppConfig.getVersionCode(activity)) {
				AppUpdater app = new AppUpdater(activity,stringItems[0],ServerConfig.apkUrl, stringItems[2]);
				app.showUpdateDialog();
			}

			break;

		case 1035:
			MainActivity.clearExitPending(activity);
			break;
			
		case 1039:
			// Clears the shared item cache and runs an empty transaction marked successful, then
			// closes the database.
			if (msg.arg1 == 1) {
				AppConfig.cachedItems.clear();
				Object dictTypes=msg.obj;
				try {
					activity.dbHelper.getDatabase().beginTransaction();
				} finally {
					activity.dbHelper.getDatabase().setTransactionSuccessful();
					activity.dbHelper.getDatabase().endTransaction();
					activity.dbHelper.getDatabase().close();
				}
			}
			break;
			
		case 2007:// 数据字典
			if (msg.arg1 == 0) {
				String responseString = msg.obj.toString();
				try {
					// Each dtData entry becomes a DictType built from its dtid and name. The list
					// is posted back as arg1 1 only when success is true and the array is
					// non-empty; otherwise nothing is posted.
					if (!TextUtils.isEmpty(responseString)) {
						ArrayList<DictType> dictTypes=new ArrayList<DictType>();
						JSONObject jsonResponse = new JSONObject(responseString);
						boolean success = jsonResponse.optBoolean("success");
						JSONObject data = jsonResponse.optJSONObject("data");
						Log.d("community", "dice==>boolean success:" + success);
						if (success) {
							JSONArray dtData = data.optJSONArray("dtData");
							if (dtData != null && dtData.length() > 0) {
								for (int index = 0; index < dtData.length(); index++) {
									DictType dictType = new DictType();
									JSONObject item = dtData.optJSONObject(index);
									dictType.setId(item.optInt("dtid"));
									dictType.setName(item.optString("name"));
									dictTypes.add(dictType);
								}
								this.sendMessage(this.obtainMessage(2007, 1, 0, dictTypes));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else if (msg.arg1 == 1) {
				@SuppressWarnings("unchecked")
				ArrayList<DictType> dictTypes=(ArrayList<DictType>) msg.obj;
				Log.d("dict", "dictTypes.size:" + dictTypes.size());
				// Each entry is inserted through open, and the helper is closed once after the
				// loop.
				for (DictType dictType : dictTypes) {
					activity.dbHelper.open().insertDictType(dictType.getId(), dictType.getName());
				}
				activity.dbHelper.close();
			}

			break;
			
		case 2008:// 数据字典 订单状态
			if (msg.arg1 == 0) {
				String results=msg.obj.toString();
				DictionaryResponseParser.parseDictionary(this,results);
			} else if (msg.arg1 == 1) {
				// The parsed order statuses are only logged here, not stored.
				@SuppressWarnings("unchecked")
				ArrayList<DictEntry> dictOrderStatus=(ArrayList<DictEntry>) msg.obj;
				
				Log.d("community", "dictOrderStatus.size:" + dictOrderStatus.size());
				for (DictEntry dictEntry : dictOrderStatus) {
					Log.d(AppConfig.TAG, "insert status==>" + dictEntry.getName());
				}
			}

			break;
			
		case 2044:
			if (msg.arg1 == 0) {
				OrderStatusParser.parseOrderStatus(this, msg.obj.toString());
			} else if (msg.arg1 == 1) {
				// A parsed CacheRegistry replaces AppConfig.orderCache; any arg1 other than 0 or 1
				// shows an error toast.
				AppConfig.orderCache=(CacheRegistry)msg.obj;
			} else {
				ToastUtil.showToast(activity, "查询字典数据有误");
			}

			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
