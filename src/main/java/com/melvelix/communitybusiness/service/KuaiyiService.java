/*
 * Background service that keeps the cached banner and category data in step with the server.
 * onCreate posts RepeatRequestRunnable at once, which sends message 1046 to ServiceHandler and
 * reposts itself every AppConfig.syncInterval; 1046 calls requestCacheVersion. That method builds
 * a query from the stored cache versions, the device identity and the network type, then runs a
 * SynchroTask on a new thread with this service's handler. ServiceHandler reads and writes
 * cacheVersions, cacheDatabase and the key fields directly.
 */
package com.melvelix.communitybusiness.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.InitActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainGoodsCategoryActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.response.SynchroTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KuaiyiService extends Service {
	boolean debugLog = AppConfig.DEBUG;
	/**
	 * Empty log tag, also used by ServiceHandler and RepeatRequestRunnable.
	 */
	String tag = "";
	private IBinder binder = new ServiceBinder(this);
	/**
	 * Created on first need by ServiceHandler; null until then.
	 */
	DbManager cacheDatabase;
	/**
	 * Index-aligned with cacheVersions: index 0 is the banner cache, index 1 the category cache.
	 */
	private String[] cacheNames = { "banner", "category"};
	/**
	 * Start at 0; requestCacheVersion overwrites them from preferences and ServiceHandler
	 * overwrites them with server versions.
	 */
	int[] cacheVersions = new int[2];
	/**
	 * Preference keys in the "cache_v" group; ServiceHandler uses the same keys.
	 */
	String bannerKey = "banner";
	String categoryKey = "category";
	/**
	 * A Handler made with no looper binds to the looper of the thread that builds the service,
	 * which is the main thread, so the sync replies and the timer messages are handled there.
	 */
	Handler handler = new ServiceHandler(this);
	Runnable repeatRequestRunnable = new RepeatRequestRunnable(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		if (debugLog){
			Log.d(tag, "service onBind");
		}
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(tag, "service onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then restarts the sync loop.
		return START_STICKY;
	}
		

	@Override
	public void onCreate() {
	    Log.d("", "---> onCreate");
		super.onCreate();
		if (debugLog){
			Log.d(tag, "service onCreate");
		}	
        // A zero delay runs the first sync pass as soon as the main loop reaches it; the runnable
        // reposts itself after that.
        this.handler.postDelayed(this.repeatRequestRunnable, 0L);
		
	}

	@Override
	public void onDestroy() {
		if (debugLog){
			Log.d(tag, "service onDestroy");
		}
		super.onDestroy();
	}
	
	/**
	 * 发送当前缓存的版本号，和需要更新的表名，请求服务器检查所有表对应的最新版本		 
	 */
	public final void requestCacheVersion(){
		if (debugLog){
			Log.d(tag, "service queryEvent");
		}	
		// An empty or missing preference leaves the array entry as it was, 0 on a first run; a
		// stored value must parse as an int.
		String oldBannerVersion = AppConfig.getPreference(this, "cache_v", bannerKey);
		String oldCategoryVersion = AppConfig.getPreference(this, "cache_v", categoryKey);
		
		if (!TextUtils.isEmpty(oldBannerVersion)) {
			cacheVersions[0] = Integer.parseInt(oldBannerVersion);
		}
		if (!TextUtils.isEmpty(oldCategoryVersion)) {	
			cacheVersions[1] = Integer.parseInt(oldCategoryVersion);
		}

		JSONArray cacheArray = buildCacheVersionArray(cacheNames, cacheVersions);
		String cacheVersionQuery = buildCacheQuery(cacheArray);

		// buildCacheQuery's result starts with '?', so the extra device_token parameter is joined
		// with '&'.
		String pathString = ServerConfig.baseUrl
				+ "/cgi-bin/kySynchro/synchro.json" + cacheVersionQuery
				+ "&device_token=" + AppConfig.getDeviceAuth(this)[1];
		// The caches value is already URL-encoded, with spaces turned into '+', so this strips
		// only spaces in the unencoded parts.
		pathString = pathString.replaceAll(" ", "");
		Log.d(tag, "request_CacheVersion pathString:" + pathString);
		SynchroTask task = new SynchroTask(handler, pathString);
		// Each call starts its own thread, so a slow request can still be running when the next
		// timed request starts.
		new Thread(task).start();
	}

	/**
	 * Builds "?device_id=…&token=…&caches=…&network=…&driverType=…", with caches holding the
	 * encoded JSON array of name/version pairs. For example, on Wi-Fi with versions 3 and 0,
	 * caches pairs banner with 3 and category with 0, and network is 1.
	 */
	private String buildCacheQuery(final JSONArray cacheVersionArray) {
		final String[] deviceIds = AppConfig.getDeviceAuth(this);
		// 0: 未知, 1: wifi, 2: 2G, 3: 3G, 4: 4G
		int network = 0;
			ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	        // With no active network the code stays 0 (unknown).
	        if (activeNetInfo != null){
	        	int networkType = activeNetInfo.getType();
	            // Wi-Fi gives 1 whatever its speed; non-Wi-Fi, non-mobile types keep 0.
	            if (networkType == ConnectivityManager.TYPE_WIFI) {
	            	network=1;
	            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
	            	// Mobile connections are graded by subtype; any subtype not listed falls to
	            	// the default and gives 0.
	            	int mobileNetworkType = activeNetInfo.getSubtype();
	                switch (mobileNetworkType) {	
	                //2G
	                case TelephonyManager.NETWORK_TYPE_GPRS: //1
	                case TelephonyManager.NETWORK_TYPE_EDGE: //2
	                case TelephonyManager.NETWORK_TYPE_CDMA: //4
	                case TelephonyManager.NETWORK_TYPE_1xRTT: //7
	                case TelephonyManager.NETWORK_TYPE_IDEN: //11
	                	network=2;
	                    break;
	                //3G
	                case TelephonyManager.NETWORK_TYPE_UMTS://3
	                case TelephonyManager.NETWORK_TYPE_EVDO_0://5
	                case TelephonyManager.NETWORK_TYPE_EVDO_A://6
	                case TelephonyManager.NETWORK_TYPE_HSDPA://8
	                case TelephonyManager.NETWORK_TYPE_HSUPA://9
	                case TelephonyManager.NETWORK_TYPE_HSPA://10
	                case TelephonyManager.NETWORK_TYPE_EVDO_B://12
	                case TelephonyManager.NETWORK_TYPE_EHRPD://14
	                case TelephonyManager.NETWORK_TYPE_HSPAP://15
	                    network=3;
	                    break;
	                //4G
	                case TelephonyManager.NETWORK_TYPE_LTE://13
	                    network=4;
	                    break;
	                default:
	                    network=0;
	                    break;
	            }
	            }
	        }
	        
		// driverType and the device values are appended without URL encoding.
		final String driverType = AppConfig.getDriverType(this);
		final String deviceId = deviceIds[0];
		final String deviceToken = deviceIds[1];
		
		StringBuilder sb = new StringBuilder();		
		sb.append("?");
		sb.append("device_id=");
		sb.append(deviceId);
		sb.append("&");
		sb.append("token=");
		sb.append(deviceToken);
		sb.append("&");
		sb.append("caches=");

		String fixedFormatStr = String.valueOf(cacheVersionArray);
		Log.d(tag, "cacheVersion======>"+fixedFormatStr);
		try {
			// Encoding is needed because the JSON holds brackets, braces, quotes and colons; if it
			// failed, the raw JSON would be appended.
			fixedFormatStr = URLEncoder.encode(fixedFormatStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d(tag, "cacheVersion URLEncoder======>"+fixedFormatStr);
		sb.append(fixedFormatStr);
		sb.append("&");
		sb.append("network=");
		sb.append(network);
		sb.append("&");		
		sb.append("driverType=");
		sb.append(driverType);

		// trim affects only the ends; inner spaces are removed later by requestCacheVersion.
		return sb.toString().trim();
	}

	/**
	 * Makes one {name, version} object per index of versions, so names must be at least as long as
	 * versions.
	 */
	private static JSONArray buildCacheVersionArray(String[] names, int[] versions) {
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < versions.length; i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("name", names[i]);
				obj.put("version", versions[i]);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArray.put(obj);
		}

		return jsonArray;
	}
	
	/**
	 * Posts a notification with the fixed id app_name, so each new one replaces the previous one.
	 * Tapping it opens MainActivity when MainGoodsCategoryActivity.instance is set, and
	 * InitActivity otherwise.
	 */
	public final void showNotification(String notificationTitle,String notificationText){
	    int notificationId = R.string.app_name;
		Log.i(tag,"CrmService-->showNotification");
        String tickerText = "快易有新消息";  
        Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());  
        // Auto-cancel removes the notification when tapped, and the default sound plays when it is
        // posted.
        notification.flags = Notification.FLAG_AUTO_CANCEL;  
        notification.defaults = Notification.DEFAULT_SOUND;  
        Intent launchIntent=null;
        if(MainGoodsCategoryActivity.instance != null){
        	launchIntent = new Intent(this, MainActivity.class);
        }else{
        	launchIntent = new Intent(this, InitActivity.class);
        }       
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP and
        // RESET_TASK_IF_NEEDED bring an existing task to the front.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                               | Intent.FLAG_ACTIVITY_CLEAR_TOP
                               | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The same request code with FLAG_UPDATE_CURRENT updates a matching PendingIntent instead
        // of creating another.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, launchIntent,  
        		 PendingIntent.FLAG_UPDATE_CURRENT); 
        notification.setLatestEventInfo(this, notificationTitle, notificationText, contentIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
	}
}
