// Stand-in for Umeng feedback's Reply: one message of the feedback conversation (here written by the user).
package com.umeng.fb.model;

import java.util.Date;

public class Reply {
	private final String content;
	private final Date datetime;
	boolean synced;

	Reply(String content, Date datetime) {
		this.content = content;
		this.datetime = datetime;
	}

	public String getContent() {
		return content;
	}

	public Date getDatetime() {
		return datetime;
	}
}
