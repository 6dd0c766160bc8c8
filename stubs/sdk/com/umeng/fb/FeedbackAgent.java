// Stand-in for Umeng feedback's FeedbackAgent: the feedback server cannot be had here, so the
// conversation and the user's contact info are kept on the phone (SharedPreferences "umeng_fb").
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
	private final SharedPreferences prefs;

	public FeedbackAgent(Context context) {
		prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
	}

	public Conversation getDefaultConversation() {
		return new Conversation(prefs);
	}

	/** The stored user info, or null when none was set. */
	public UserInfo getUserInfo() {
		String stored = prefs.getString("user_contact", null);
		if (stored == null) {
			return null;
		}
		Map<String, String> contact = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(stored);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				contact.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.setContact(contact);
		return info;
	}

	/** Stores the user info and the time of this update. */
	public void setUserInfo(UserInfo info) {
		Map<String, String> contact = info.getContact();
		JSONObject json = new JSONObject(contact == null ? new HashMap<String, String>() : contact);
		prefs.edit().putString("user_contact", json.toString())
				.putLong("user_update_at", System.currentTimeMillis()).commit();
	}

	/** Time (ms) the user info was last updated, 0 when never. */
	public long getUserInfoLastUpdateAt() {
		return prefs.getLong("user_update_at", 0);
	}
}
