/*
 * Listener given to SharePopupWindow; each onShare starts a new thread running a ShareTask with
 * this handler's context, the timelineCb choice and the WeChat API.
 */
package com.melvelix.communitybusiness.util;

import android.content.Context;

import com.melvelix.communitybusiness.view.ShareListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

final class ShareClickHandler implements ShareListener {
	private final Context context;
	private final IWXAPI api;
	
	ShareClickHandler(Context context, IWXAPI api) {
		this.context = context;
		this.api = api;
	}
	
	@Override
	public final void onShare(boolean timelineCb) {
		new Thread(new ShareTask(this, this.context, timelineCb, this.api)).start();
	}
}
