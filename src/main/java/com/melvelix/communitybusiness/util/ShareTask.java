/*
 * Background job that builds and sends a WeChat webpage share, the same message that
 * WeChatShare.shareWebpage builds on the caller's thread. It does not check whether WeChat is
 * installed; WeChatShare.showShareMenu checks that before this path is reached.
 */
package com.melvelix.communitybusiness.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melvelix.communitybusiness.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

final class ShareTask implements Runnable {
	final ShareClickHandler owner;
	private final Context context;
	private final boolean timelineCb;
	private final IWXAPI api;
	
	ShareTask(ShareClickHandler owner, Context context, boolean timelineCb, IWXAPI api) {
		this.owner = owner;
		this.context = context;
		this.timelineCb = timelineCb;
		this.api = api;
	}
	
	@Override
	public final void run() {
		Log.d(AppConfig.TAG, "初始化微信Object");
		//初始化微信Object
		WXWebpageObject wpObj = new WXWebpageObject();
		wpObj.webpageUrl = "http://www.appsite.example";
		WXMediaMessage msg = new WXMediaMessage(wpObj);
		msg.title = this.context.getString(R.string.share_title);
		msg.description = this.context.getResources().getString(R.string.share_description);
		Bitmap thumb = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo);
		// The scaled 100x150 copy must be made before toPngBytes, which recycles thumb; the
		// thumbData assigned next holds the PNG of the full-size logo.
		msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 150, true));
		msg.thumbData = WeChatShare.toPngBytes(thumb);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WeChatShare.buildTransactionId("appdata");
		req.message = msg;
		// timelineCb true selects scene 0, false scene 1.
		req.scene = this.timelineCb ? 0 : 1;
		Log.d(AppConfig.TAG, "req.scene==" + req.scene);
		this.api.sendReq(req);
	}
}
