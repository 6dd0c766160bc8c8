/*
 * Performs a blocking GET on its URL and reports the raw response text to a Handler under the what
 * code the caller passes in. Because run does network I/O, it must be executed off the Android
 * main thread. Success true sends arg1 0 with the full body, success false without an action sends
 * arg1 2 with the body, and an empty or null body sends arg1 2 with no object. A failure with an
 * action of type page starts LoginActivity from the stored activity instead of sending a message,
 * and any other action type sends nothing.
 */
package com.melvelix.communitybusiness.response;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.my.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api执行异步请求类。
 */
public final class ApiRequestTask implements Runnable {
    /**
     * 请求url。
     */
    private String url;
    /**
     * 用于发送响应报文的消息处理器。
     */
    private Handler handler;
    /**
     * 用于处理消息的消息码。
     */
    private int what;

    /**
     * 当前Activity对象。
     */
    private Activity activity;

    /**
     * 构造异步请求任务。
     *
     * @param handler 用于发送响应结果消息的处理器
     * @param url 请求地址
     * @param what 消息类型
     * @param activity 当前activity
     */
    public ApiRequestTask(Handler handler, String url, int what, Activity activity) {
        this.handler = handler;
        this.url = url;
        this.what = what;
        this.activity = activity;
        // The URL is logged when the task is built, before the request runs.
        Log.d("community2", "request" + what + " url:" + this.url);
    }

    @Override
    public void run() {
        // This is null when the server answers 404 or 503 or when the request throws.
        String res = LoggingHttpClient.httpGetLogged(url);
        Log.d("community2", what + "res:" + res);
        try {
            if (!TextUtils.isEmpty(res)) {
                JSONObject response = new JSONObject(res);
                boolean flag = response.optBoolean("success");
                if (flag) {
                    // Success uses arg1 0 here, while the parsers use 1; the whole body is passed
                    // on so a parser can read it again.
                    handler.sendMessage(handler.obtainMessage(what, 0, 0, res));
                } else {
                    String eMsg = response.optString("emsg");
                    JSONObject action = response.optJSONObject("action");
                    // 失败且带有action时按类型处理，page类型跳转到登录页
                    if (null != action) {
                        String type = action.optString("type");
                        JSONObject data = action.optJSONObject("data");
                        if (null == data) data = new JSONObject();
                        // optString returns an empty string for a missing type, so equals never
                        // sees null; any other type falls through with no message.
                        if (type.equals("call")) {
                            String uri = data.optString("url");
                        } else if (type.equals("page")) {
                            String pageIndex = data.optString("index");
                            // activity must not be null on this path, because it is used as the
                            // Intent context.
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(what, 2, 0, res));
                    }
                }
            } else {
                // A null or empty body is reported as a failure with no object.
                handler.sendMessage(handler.obtainMessage(what, 2, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
