/*
 * Loads leave-message templates in two passes, both under what 2021. A raw JSON reply (arg1 0) is
 * parsed into MessageTemplate objects and posted back as arg1 1. That second pass adds them to the
 * activity's list, marks those already in its initial message and refreshes messageAdapter. Any
 * other arg1, including the 2 posted when success is false, shows a failure toast.
 */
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

final class LeaveMessageHandler extends Handler {
	LeaveMessageHandler(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String json;
		switch (message.what) {
		case 2021:
			if (message.arg1 == 0) {
				json = message.obj.toString();
				try {
					// An empty body ends handling with nothing posted, so no toast appears.
					if (!TextUtils.isEmpty(json)) {
						JSONObject resObj = new JSONObject(json);
						// Each tpls entry becomes a MessageTemplate: id goes to code, tpl_text to name,
						// is_parameter to priority.
						if (resObj.optBoolean("success")) {
							JSONObject dataObj = resObj.optJSONObject("data");
							ArrayList<MessageTemplate> templates = new ArrayList<MessageTemplate>();
							JSONArray templateArray = dataObj.optJSONArray("tpls");
							MessageTemplate template = null;
							if (templateArray != null && templateArray.length() > 0) {
								JSONObject templateJson = null;
								for (int i = 0; i < templateArray.length(); i++) {
									templateJson = (JSONObject) templateArray.opt(i);
									template = new MessageTemplate();
									template.setId(templateJson.optInt("id"));
									template.setText(templateJson
											.optString("tpl_text"));
									template.setIsParameter(templateJson
											.optInt("is_parameter"));
									templates.add(template);
								}

								if (AppConfig.DEBUG) {
									Log.d(AppConfig.TAG,
											"1addressInfos.size==>res:"
													+ templates.size());
								}
								// arg1 1 with arg2 0 carries the list as obj, so the list update
								// runs as a later message on this handler.
								Message msg = obtainMessage(2021, 1, 0,
										templates);
								sendMessage(msg);
							} else {
								// A missing or empty tpls array posts arg2 1, which the second
								// pass shows as a toast.
								Message msg = obtainMessage(2021, 1, 1,
										"没有可选择信息");
								sendMessage(msg);
							}

						} else {
							if (AppConfig.DEBUG) {
								Log.d(AppConfig.TAG,
										"1addressInfos.size==>res:2请求地址失败");
							}
							Message msg = obtainMessage(2021, 2, 0, "请求地址失败");
							sendMessage(msg);
						}
					}
					// After a JSONException, control falls to the closing break with nothing
					// posted and no toast.
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (message.arg1 == 1) {
				if (message.arg2 == 0) {
					ArrayList<MessageTemplate> templates = (ArrayList<MessageTemplate>) message.obj;
					// Appends rather than replaces, so each successful load adds to what the list
					// already holds.
					activity.templates.addAll(templates);

					// 选中本地选过的
					if (activity.templates.size() > 0
							&& !TextUtils.isEmpty(activity.initialMessage)) {
						// Only the newly added templates are checked. A match is a substring
						// match: text "ring twice" inside "please ring twice" enables that
						// template.
						for (MessageTemplate record : templates) {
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
