// Stand-in for Umeng feedback's Conversation: the user's replies, kept on the phone. sync() cannot reach a
// feedback server: it marks the user replies not yet synced as sent and hands them to the listener; no
// developer reply ever arrives.
package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Conversation {
	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> devReplies);

		void onSendUserReply(List<Reply> userReplies);
	}

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation(SharedPreferences prefs) {
		this.prefs = prefs;
		try {
			JSONArray stored = new JSONArray(prefs.getString("conversation", "[]"));
			for (int i = 0; i < stored.length(); i++) {
				JSONObject item = stored.getJSONObject(i);
				Reply reply = new Reply(item.getString("content"), new Date(item.getLong("datetime")));
				reply.synced = item.getBoolean("synced");
				replies.add(reply);
			}
		} catch (JSONException e) {
			replies.clear();
		}
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	/** Adds a reply of the user, dated now, to be sent by the next sync. */
	public void addUserReply(String content) {
		replies.add(new Reply(content, new Date()));
		save();
	}

	public void sync(SyncListener listener) {
		List<Reply> pending = new ArrayList<Reply>();
		for (Reply reply : replies) {
			if (!reply.synced) {
				reply.synced = true;
				pending.add(reply);
			}
		}
		save();
		// Both callbacks run before sync returns, on the caller's thread, whereas the SDK's sync
		// goes over the network and answers later.
		listener.onReceiveDevReply(new ArrayList<DevReply>());
		listener.onSendUserReply(pending);
	}

	private void save() {
		JSONArray stored = new JSONArray();
		try {
			for (Reply reply : replies) {
				stored.put(new JSONObject().put("content", reply.getContent())
						.put("datetime", reply.getDatetime().getTime()).put("synced", reply.synced));
			}
		} catch (JSONException e) {
			return;
		}
		prefs.edit().putString("conversation", stored.toString()).commit();
	}
}
