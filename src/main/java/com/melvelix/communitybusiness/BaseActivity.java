/*
 * Base activity for the app's screens; on each resume after the home key was pressed it asks the
 * server for the advert list. onCreate stores the MyApplication instance that onResume later
 * reads, so subclasses must call super.onCreate first. onResume compares a day stamp kept in the
 * "advert_sp" preferences with today's "MM-dd" text to decide whether to send origin "launch" or
 * "active". The request runs on a new thread and gets this activity's handler.
 */
package com.melvelix.communitybusiness;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity 的基类
 * 
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Built during construction, so it already exists when onResume passes it to ApiRequestTask.
     */
    private Handler handler = new BaseActivityHandler(this);
    /**
     * Set in onCreate. onResume reads its home watcher without a null check, so it needs onCreate
     * to have run first.
     */
    MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        AppConfig.homeKeyState=3;
        Log.d("advert", "BaseActivity onResume():"+application.getHomeWatcher().getHomeKeyPressed());
        // The advert request is sent only when the home watcher reports a home-key press.
        // Resetting the flag first means later resumes send nothing until the key is pressed
        // again.
        if(application.getHomeWatcher().getHomeKeyPressed()==true){
            application.getHomeWatcher().resetHomeKeyPressed();
            Log.d("community2", "前台"+application.getHomeWatcher().getHomeKeyPressed());
            String origin="launch";
            String datetime=AppConfig.getPreference(application, "show_time", "advert_sp");
            // The stored stamp is plain "MM-dd" text. If it is empty or differs from today, origin
            // is "launch" and today's stamp is saved. If it matches, origin is "active", so only
            // the first such resume of a day counts as a launch.
            if(!TextUtils.isEmpty(datetime)){
                if (!datetime.equalsIgnoreCase(formatToday())) {
                    origin = "launch";
                    AppConfig.putString(application, "show_time",formatToday(), "advert_sp");
                }else{
                    origin = "active";
                }
            }else{
                origin = "launch";
                AppConfig.putString(application, "show_time",formatToday(), "advert_sp");
            }
            Log.d("community2", "BaseActivity requestAdvert()"+origin);

            // Origin is added after the common query string, which comes from
            // AppConfig.getCommonParams.
            String getAdvertPath = ServerConfig.baseUrl
                    + "/cgi-bin/advert/g_list_v2"
                    + AppConfig.getCommonParams(this) + "&origin="+origin;
            Log.d("community2", "query requestAdvert url:" + getAdvertPath);
            
            // The request runs on its own thread so the network call does not block onResume.
            ApiRequestTask task = new ApiRequestTask(handler,  getAdvertPath ,
                    2027,this);
                new Thread(task).start();
        }
        // super.onResume runs only after the check and the request have been started.
        super.onResume();
        
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("SimpleDateFormat")
    private static String formatToday() {
        SimpleDateFormat sdf = null;
        long timestamp = System.currentTimeMillis();
        // A new formatter is made on every call, in the default time zone, and gives month and day
        // only, such as "07-04". Nothing shares it between threads.
        sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(timestamp));
    }
}
