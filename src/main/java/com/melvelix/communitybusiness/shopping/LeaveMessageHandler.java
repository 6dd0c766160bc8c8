package com.melvelix.communitybusiness.shopping;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.MessageTemplate;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles what 2021 in two passes. arg1 0 carries raw JSON, which is parsed and re-posted here.
 * arg1 1 carries the result for the UI. Any other arg1 shows the failure toast.
 */
final class LeaveMessageHandler extends Handler {
	LeaveMessageHandler(LeaveMessageActivity activity2) {
		this.activity = activity2;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String json;
		switch (message.what) {
		case 2021:
			if (message.arg1 == 0) {
				json = message.obj.toString();
				try {
					if (!TextUtils.isEmpty(json)) {
						JSONObject resObj = new JSONObject(json);
						// Each tpls entry becomes a MessageTemplate: id goes to code, tpl_text to name,
						// is_parameter to priority.
						if (resObj.optBoolean("success")) {
							JSONObject dataObj = resObj.optJSONObject("data");
							ArrayList<MessageTemplate> addressInfos = new ArrayList<MessageTemplate>();
							JSONArray addresses = dataObj.optJSONArray("tpls");
							MessageTemplate addressInfo = null;
							if (addresses != null && addresses.length() > 0) {
								JSONObject address = null;
								for (int i = 0; i < addresses.length(); i++) {
									address = (JSONObject) addresses.opt(i);
									addressInfo = new MessageTemplate();
									addressInfo.setId(address.optInt("id"));
									addressInfo.setText(address
											.optString("tpl_text"));
									addressInfo.setIsParameter(address
											.optInt("is_parameter"));
									addressInfos.add(addressInfo);
								}

								if (AppConfig.DEBUG) {
									Log.d(AppConfig.TAG,
											"1addressInfos.size==>res:"
													+ addressInfos.size());
								}
								// arg2 0 carries the list. arg2 1 means no entries.
								Message msg2 = obtainMessage(2021, 1, 0,
										addressInfos);
								sendMessage(msg2);
							} else {
								Message msg3 = obtainMessage(2021, 1, 1,
										"没有可选择信息");
								sendMessage(msg3);
							}

						} else {
							if (AppConfig.DEBUG) {
								Log.d(AppConfig.TAG,
										"1addressInfos.size==>res:2请求地址失败");
							}
							// arg1 2 ends in the generic failure toast.
							Message msg4 = obtainMessage(2021, 2, 0, "请求地址失败");
							sendMessage(msg4);
						}
					}
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (message.arg1 == 1) {
				if (message.arg2 == 0) {
					ArrayList<MessageTemplate> infos = (ArrayList<MessageTemplate>) message.obj;
					// Appends, so templates loaded earlier stay in the list.
					activity.templates.addAll(infos);

					// 选中本地选过的
					if (activity.templates.size() > 0
							&& !TextUtils.isEmpty(activity.initialMessage)) {
						// Only the new records are checked. Those whose name already appears in
						// initialMessage start enabled and show as selected.
						for (MessageTemplate record : infos) {
							if (activity.initialMessage.contains(record
									.getText())) {
								record.setEnabled(true);
							}
						}
					}

					activity.messageAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(activity, "没有可选择信息");
				}
			} else{
				ToastUtil.showToast(activity, "请求失败");
			}
			break;
		
		}
	}

	final LeaveMessageActivity activity;
}
