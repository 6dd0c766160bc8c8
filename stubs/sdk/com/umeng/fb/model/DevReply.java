// Stand-in for Umeng feedback's DevReply: a reply from the developer. No feedback server answers here,
// so the stand-in never makes one; the app builds one through this (non-public) constructor.
package com.umeng.fb.model;

import java.util.Date;

public class DevReply extends Reply {
	private DevReply(String content, String appkey, String userId, String feedbackId, String userName) {
		super(content, new Date());
	}
}
