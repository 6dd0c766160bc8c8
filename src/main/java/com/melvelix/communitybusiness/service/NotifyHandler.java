/*
 * Handler for NotifycationService that turns message 2047 into a system notification. msg.obj must
 * be null or an ArrayList of SystemNotice. Only the first notice is shown, with its title and
 * content, and other message codes are ignored. The id, ticker, flags and launch rules match
 * KuaiyiService.showNotification, so a newer notice replaces an older one from either class.
 */
package com.melvelix.communitybusiness.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvelix.communitybusiness.InitActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainGoodsCategoryActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.SystemNotice;

import java.util.ArrayList;

final class NotifyHandler extends Handler {
    final NotifycationService service;

    NotifyHandler(NotifycationService service) {
	this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
	super.handleMessage(msg);
	switch (msg.what) {
	case 2047:
		ArrayList<SystemNotice> linkList = (ArrayList<SystemNotice>) msg.obj;
		// A null or empty list posts nothing.
		if (linkList != null && linkList.size() > 0) {
			// Only index 0 is used; with three notices, the other two are not shown.
			SystemNotice link = linkList.get(0);
			String notificationTitle = link.getTitle();
			String notificationText =  link.getContent();	
    	    // One fixed id means notify replaces any earlier notification posted with this id.
    	    int notificationId = R.string.app_name;
    		Log.d("notify", "CrmService-->showNotification");
            String tickerText = "快易有新消息";  
            Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());  
            notification.flags = Notification.FLAG_AUTO_CANCEL;  
            notification.defaults = Notification.DEFAULT_SOUND;  
            Intent launchIntent=null;
            // Tapping opens MainActivity while the category screen instance exists, and
            // InitActivity otherwise.
            if(MainGoodsCategoryActivity.instance != null){
            	Log.d("notify", "mMainGoodsCategoryActivity != null");
            	launchIntent = new Intent(this.service, MainActivity.class);
            }else{
            	Log.d("notify", "mMainGoodsCategoryActivity ===== null");
            	launchIntent = new Intent(this.service, InitActivity.class);
            }       
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because the launch starts from a service context, not an
            // activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                   | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                   | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The request code is the notification id; FLAG_UPDATE_CURRENT updates a matching
            // PendingIntent instead of adding one.
            PendingIntent contentIntent = PendingIntent.getActivity(this.service, notificationId, launchIntent,  
            		 PendingIntent.FLAG_UPDATE_CURRENT); 
            notification.setLatestEventInfo(this.service, notificationTitle, notificationText, contentIntent);
            NotificationManager notificationManager = (NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
		}
		break;
	    // Other codes are ignored.
	    default:
	}
    }

}
