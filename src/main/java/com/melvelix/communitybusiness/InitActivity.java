/*
 * First screen shown at startup. In a test build it first points the static ServerConfig URLs at
 * test hosts, or at an ip and port saved in the "ip_config" preferences. Then it starts a
 * force-update check and reads a saved device id from file. Next it sends one of three requests on
 * background threads, all to the same handler: register the device (2045), update the device
 * (2046) or fetch a token (2001). The URL rewrite must come before any request URL is built,
 * because every URL is put together from ServerConfig at the moment it is built.
 */
package com.melvelix.communitybusiness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.response.ForceUpdateAppTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;

/**
 * 初始化数据,判断是否第一次登入
 */
public class InitActivity extends Activity {

    /**
     * Read from the "diandian" preferences in onCreate and defaults to true when the key is
     * absent.
     */
    boolean firstLaunch = true;
    private String tag = AppConfig.TAG;
    boolean debugMode = AppConfig.DEBUG;
    ArrayList items = new ArrayList();
    /**
     * All requests started here, including the static helpers below, report to this handler.
     */
    Handler handler = new InitHandler(this);
    /**
     * Held as a field so onKeyDown can take it off the handler's queue.
     */
    Runnable exitTask = new LaunchRunnable(this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("community2", "CommunityUtils.IS_TEST_VERSION"+AppConfig.testVersion);
        // ServerConfig fields are static, so these overrides last for the rest of the process and
        // affect every later request.
        if(AppConfig.testVersion){
            ServerConfig.versionsUrl = "http://www.community-shop.example/release/android/versions_test.json";
            ServerConfig.apkUrl = "http://www.community-shop.example/release/android/test"+System.currentTimeMillis()+".apk";
            ServerConfig.baseUrl = "http://192.168.1.88:8080";
            ServerConfig.imageBaseUrl = "http://a.community-shop.example/img/";
            ServerConfig.siteUrl = "http://www.community-shop.example";
            ServerConfig.categoryImageUrl = "http://www.community-shop.example/img/category/";
            AppConfig.debugSuffix=">测试版";

            // 获取内网地址
            String ip = AppConfig.getPreference(this, "ip", "ip_config");
            String port = AppConfig.getPreference(this, "port", "ip_config");

            // The saved address is used only when both ip and port are non-empty. Otherwise the
            // fixed test hosts set just above stay in place.
            if(!TextUtils.isEmpty(ip)&&!TextUtils.isEmpty(port)){
                ServerConfig.baseUrl = "http://"+ip+":"+port;
                // the other test hosts are reached on that server too
                ServerConfig.versionsUrl = ServerConfig.baseUrl + "/release/android/versions_test.json";
                ServerConfig.apkUrl = ServerConfig.baseUrl + "/release/android/test"+System.currentTimeMillis()+".apk";
                ServerConfig.imageBaseUrl = ServerConfig.baseUrl + "/img/";
                ServerConfig.siteUrl = ServerConfig.baseUrl;
                ServerConfig.categoryImageUrl = ServerConfig.baseUrl + "/img/category/";
            }
            Log.d("community2", "Constants.DDNS:"+ServerConfig.baseUrl);
        }
        // Must be called before setContentView below, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 检查后台是不是有最新的应用软件需要更新
        String forceUpdatePath = ServerConfig.baseUrl
                + "/cgi-bin/common/upgrade"
                + AppConfig.getCommonParams(this);
        // The update check runs on its own thread at the same time as the device and token
        // requests below. The order in which their replies arrive is not fixed.
        ForceUpdateAppTask forceUpdateTask = new ForceUpdateAppTask(handler,
                forceUpdatePath);
        new Thread(forceUpdateTask).start();
        setContentView(R.layout.activity_init);
        SharedPreferences sp = getSharedPreferences("diandian",
                MODE_PRIVATE);
        firstLaunch = sp.getBoolean("first_value", true);
        Log.d("community2", "version:" + AppConfig.getVersionName(this));

        AppUtils.getInstance();
        // 读文件数据
        String devid = AppUtils.readFile("dev");
        // A missing device id becomes "" so AppConfig.deviceId is never null; the empty check
        // below then treats this as a first run.
        devid = TextUtils.isEmpty(devid) ? "" : devid;
        AppConfig.deviceId = devid;
        Log.d("community2", "readfile:devid=" + devid);
        // With no device id, only the device registration is sent. Otherwise the uuid in the
        // "user_info" preferences picks between updating the device and requesting a token.
        if (TextUtils.isEmpty(devid)) {
            // 第一次启动，需要提交设备信息到服务器
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Spaces in the model name become underscores so the name can go into the query string
            // as is, e.g. "Pixel 3" becomes "Pixel_3".
            String devName = Build.MODEL.replaceAll(" ", "_");

            String commonParams = AppConfig.getCommonParams(InitActivity.this);
            // The resolution is sent as width "x" height in pixels from the default display, e.g.
            // "1080x1920".
            String submitDeviceIdUrl = ServerConfig.baseUrl
                    + "/cgi-bin/device/s_dev" + commonParams
                    + "&dev_name=" + devName
                    + "&dev_resolution=" + width + "x" + height
                    + "&dev_os=android&dev_os_version=" + Build.VERSION.RELEASE
                    + "&dev_details=" + AppConfig.getDeviceDetails(InitActivity.this);
            Log.d("community2", "submitDeviceId:" + submitDeviceIdUrl);
            ApiRequestTask task = new ApiRequestTask(handler,  submitDeviceIdUrl ,
                    2045,this);
                new Thread(task).start();
        } else {
            if (TextUtils.isEmpty(AppConfig.getPreference(InitActivity.this, "uuid", "user_info"))) {
                // uuid数据为空，需要访问服务端
                updateDevice();
            } else  {
                requestToken();
            }
        }
    }

    /**
     * Sends the common parameters to the device-update endpoint. onCreate calls it when a device
     * id exists but no uuid is saved.
     */
    final void updateDevice()
    {
        String getuuidPath = ServerConfig.baseUrl +
                "/cgi-bin/device/u_dev"+
                AppConfig.getCommonParams(InitActivity.this);
        if (debugMode) {
            Log.d("community2", "updataDev getuuidPath:" + getuuidPath);
        }
        // 更新设备信息
        ApiRequestTask task = new ApiRequestTask(handler,  getuuidPath ,
                2046, this);
            new Thread(task).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // 请求广告列表
    static void requestAdvert(InitActivity activity, String origin) {
        // Takes the activity as a parameter so it can be called without an instance method, using
        // that activity's handler and debug flag.
        Log.d("community2", "requestAdvert()" + origin);
        String getAdvertPath = ServerConfig.baseUrl
                + "/cgi-bin/advert/g_list_v2"
                + AppConfig.getCommonParams(activity) + "&origin=" + origin;
        if (activity.debugMode) {
            Log.d("community2", "query requestAdvert url:" + getAdvertPath);
        }
        ApiRequestTask task = new ApiRequestTask(activity.handler, getAdvertPath,
                2027, activity);
            new Thread(task).start();
    }

    // 获取收货地址
    static void requestDeliveryAddress(InitActivity activity) {
        // Sends a delivery-address request with only the common parameters. The reply goes to the
        // same handler under 2014.
        String getAddressPath = ServerConfig.baseUrl
                + "/cgi-bin/address/g_delivery_address_v2"
                + AppConfig.getCommonParams(activity);
        ApiRequestTask task = new ApiRequestTask(activity.handler, getAddressPath,
                2014, activity);
            new Thread(task).start();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            // Back removes any exitTask still queued on the handler, so it will not run once the
            // user backs out. The key is still passed on to super.
            case KeyEvent.KEYCODE_BACK:
                // 中止挂起的操作
                handler.removeCallbacks(exitTask);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Asks the token endpoint using only the common parameters. onCreate calls it when both a
     * device id and a uuid are already saved.
     */
    final void requestToken() {
        String getTokenPath = ServerConfig.baseUrl
                +"/cgi-bin/auth/token"
                + AppConfig.getCommonParams(InitActivity.this);
        
        ApiRequestTask task = new ApiRequestTask(handler,  getTokenPath ,
                2001,this);
            new Thread(task).start();
    }

}
