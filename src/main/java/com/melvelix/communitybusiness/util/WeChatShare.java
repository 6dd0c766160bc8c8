/*
 * Entry points for sharing the app's web page through the WeChat SDK. showShareMenu checks that
 * WeChat is installed, then shows a SharePopupWindow whose choice flows through ShareClickHandler
 * to a ShareTask thread. shareWebpage sends the same request directly on the calling thread. Both
 * show a toast instead when WeChat is missing. toPngBytes and buildTransactionId are shared with
 * ShareTask.
 */
package com.melvelix.communitybusiness.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.view.SharePopupWindow;
import com.melvelix.communitybusiness.view.ShareListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class WeChatShare {
	
	public static void showShareMenu(Context context, IWXAPI api) {
		if(isAppInstalled(context, "com.tencent.mm")) {
			ShareListener listener = new ShareClickHandler(context, api);
			SharePopupWindow sharePopu = new SharePopupWindow(context, listener);
			// The cast requires context to be an Activity whose layout contains sharePanel, the
			// anchor for the popup at bottom centre.
			Activity activity = (Activity) context;
			sharePopu.showAtLocation(
					(View) activity.findViewById(R.id.sharePanel),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		else 
			ToastUtil.showToast(context, context.getResources().getString(
					R.string.please_install_wechat));
	}
	
	/**
	 * Collects every installed package name and looks for an exact match, so the argument must be
	 * a full package name, not a prefix.
	 */
	private static boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();  
                                                //包括应用程序，数据库或文件命名空间的相关信息                                   
		List<PackageInfo> appList = pm.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		// A null list is treated as nothing installed and gives false.
		if(appList!= null)
			for(int i = 0; i < appList.size(); i++)
				packageNames.add(appList.get(i).packageName);
		
		boolean installed = packageNames.contains(uri);  
		Log.d(AppConfig.TAG, "是否安装微信：" + installed);
        return installed;
	}
	
	public static void shareWebpage(Context context, IWXAPI api, boolean timelineCb)
	{
		if(isAppInstalled(context, "com.tencent.mm")) {
			Log.d(AppConfig.TAG, "初始化微信Object");
			//初始化微信Object
			WXWebpageObject wpObj = new WXWebpageObject();
			wpObj.webpageUrl = "http://www.appsite.example";
			WXMediaMessage msg = new WXMediaMessage(wpObj);
			msg.title = context.getString(R.string.share_title);
			msg.description = context.getResources().getString(R.string.share_description);
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
			// Same order as ShareTask: the scaled copy is made before toPngBytes recycles thumb.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 150, true));
			msg.thumbData = toPngBytes(thumb);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("appdata");
			req.message = msg;
			// true selects scene 0, false scene 1.
			req.scene = timelineCb ? 0 : 1;
			Log.d(AppConfig.TAG, "req.scene==" + req.scene);
			api.sendReq(req);
		}
		else
			ToastUtil.showToast(context, context.getResources().getString(R.string.please_install_wechat));
	}
	
	/**
	 * 把Bitmap压缩成PNG字节数组，用作消息的thumbData；传入的bitmap会被回收
	 */
	static byte[] toPngBytes(Bitmap bitmap)
	{
		// Compress the image into memory
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Quality 100 is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		bitmap.recycle();
		byte[] result = os.toByteArray();
		try
		{
			// Close the stream
			os.close();

		}
		catch (Exception localException) {
		}
		// close on a ByteArrayOutputStream has no effect, so the ignored exception cannot change
		// result.
		return result;
	}
	
	static String buildTransactionId(String type)
	{
		// A null type yields just the current milliseconds; otherwise type is the prefix, e.g.
		// "appdata" at 12345 ms gives "appdata12345".
		return type == null ? String.valueOf(System.currentTimeMillis()) : 
			new StringBuilder(type).append(System.currentTimeMillis()).toString();
	}
}
