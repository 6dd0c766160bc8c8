// Stand-in for the WeChat SDK's IWXAPI (sign-in and share service of WeChat, not to be had here).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** Registers the app with WeChat; false when it could not. */
	boolean registerApp(String appId);

	/** Hands a request to WeChat; false when nothing was sent. */
	boolean sendReq(BaseReq req);
}
