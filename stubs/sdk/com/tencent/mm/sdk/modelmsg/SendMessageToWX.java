// Stand-in for the WeChat SDK's SendMessageToWX: the request that shares a message in WeChat.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 = chat with a friend, 1 = moments (timeline). */
		public int scene;
	}
}
