/*
 * Drives the launch screen's startup sequence on the main thread by reacting to message codes in
 * what. arg1 usually marks the stage: 0 for a raw response string, 1 for a parsed result, 2 for an
 * empty or failed result. Several stages parse JSON here and post the outcome back to this same
 * handler, so one reply is handled in two passes. Results go into SharedPreferences, AppConfig
 * statics and InitActivity fields. Later stages call back into the activity for the token, device
 * update, adverts or addresses, and the flow ends by opening another screen.
 */
package com.melvelix.communitybusiness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.guide.GuideMainActivity;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.model.StringTriple;
import com.melvelix.communitybusiness.response.AddressParser;
import com.melvelix.communitybusiness.response.AdvertParser;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面的消息处理
 */
final class InitHandler extends Handler{
	final InitActivity activity;
	
	InitHandler(InitActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1044:
			int errCode=msg.arg1;
			String errMsg=msg.obj.toString();
			
			switch (errCode) {
			// Error code 2 only clears the stored login flag, and only when the user counts as
			// logged in; other codes are ignored.
			case 2:
				AppUtils.getInstance();
				if (AppUtils.isLoggedIn(activity)) {
					SharedPreferences.Editor editor = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
					editor.putBoolean("is_login", false);
					editor.commit();
				}
				break;
				
			default:
				break;
			}
			
			break;
		case 1049:
			Log.d("community2", "SUBMIT_DEVICE_TOKEN:"+(String)msg.obj);
			
			break;
			
		case 2000:
			String finger=msg.obj.toString();
			Log.d("community2", "finger:"+finger);
			AppConfig.putString(activity, "h5_devid", finger, "user_info");
			break;
			
		case 2001:
			
			// An empty response or a JSON error ends here with nothing posted. A successful reply
			// posts arg1 1 with "isLogin&token". A failed reply posts arg1 2 with its emsg only
			// when isLogin is empty and token is not; otherwise it still posts arg1 1.
			if (msg.arg1 == 0) {// request success 
				String response = msg.obj.toString();
				String isLogin;
				try{
					if (!TextUtils.isEmpty(response)) {
						JSONObject json = new JSONObject(response);
						boolean code = json.optBoolean("success");
						if (code) {
							isLogin = json.optString("isLogin");
							Log.d("community2","getData isLogin:" + isLogin);
							String token = json.optString("token");
							String loginAndToken = isLogin + "&" + token;
							this.sendMessage(this.obtainMessage(
									2001, 1, 0,
									loginAndToken));
						}else{
							// 登录失败
							JSONObject errorJson = new JSONObject(response);
							isLogin = errorJson.optString("isLogin");
							String token = errorJson.optString("token");
							if (TextUtils.isEmpty(isLogin) && !TextUtils.isEmpty(token)) {
								String emsg = json.optString("emsg");
								this.sendMessage(this.obtainMessage(
										2001,
										2, 0, emsg));
							} else {
								String loginAndToken = isLogin + "&" + token;
								this.sendMessage(this.obtainMessage(
										2001,
										1, 0, loginAndToken));
							}
						}
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
				
			} else if (msg.arg1 == 1) {// 保存token和登录状态
				
				// The split uses limit -1 so trailing empty fields are kept: "true&" gives
				// ["true", ""] and stores an empty token, while "false&abc" stores token abc and
				// is_login false.
				String loginAndToken = msg.obj.toString();
				Log.d("community2","reString received");
				// 保留空的token段
				String [] parts = loginAndToken.split("&", -1);
				String isLogin = "";
				String token = "";
				if (parts != null && parts.length > 0) {
					isLogin = parts[0];
					token = parts[1];
					AppConfig.putString(activity, "h5_token", token, "user_info");
					boolean loginstatus = isLogin.equals("true");
					AppConfig.saveValue(activity, "is_login", loginstatus, "user_info");
				}
				// 本地无商店
				final String shopIdStr=AppConfig.getPreference(activity, "shop_id", "shop_data");
				// With no saved shop, adverts are skipped: the guide opens on first launch,
				// otherwise the main screen opens, and this activity finishes.
				if (TextUtils.isEmpty(shopIdStr)) {
					Intent intent = new Intent();
					intent.setClass(activity, activity.firstLaunch ? GuideMainActivity.class : MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {// 本地已有商店,加载启动广告
					// The saved shop id goes into AppConfig.shopId before the launch advert is
					// requested, and the delivery address is fetched only when the user is logged
					// in.
					AppConfig.shopId = Integer.parseInt(shopIdStr);
					
					InitActivity.requestAdvert(activity, "launch");//启动页
					
					AppUtils.getInstance();//初始化操作
					
					//已登录时获取收货地址
					boolean loggedIn =AppUtils.isLoggedIn(activity);
					if(loggedIn){
						InitActivity.requestDeliveryAddress(activity);
					}
				}
				
			}else if (msg.arg1==2) {
				// Only a StringTriple whose second part is "call" starts a new request: its third
				// part plus the common params is fetched on a new thread, and the reply goes to
				// the activity's handler as what 2001. For any payload, a toast is shown and the
				// main screen starts, and this activity is not finished.
				StringTriple stringTriple = msg.obj instanceof StringTriple ? (StringTriple) msg.obj : null;
				if (stringTriple != null) {
					String first = stringTriple.getFirst();
					String second = stringTriple.getSecond();
					String third = stringTriple.getThird();
					if (second.equals("call")) {// start call
						// 拼接deviceids
						String url=ServerConfig.baseUrl+third+AppConfig.getCommonParams(activity);
						ApiRequestTask task = new ApiRequestTask(this.activity.handler,
								url, 2001,activity);
						new Thread(task).start();
					} else if (second.equals("page")) {
					}
				}
				ToastUtil.showToast(activity, "请求数据为空,请检测网络设置");
				Intent intent = new Intent(activity,MainActivity.class);
				activity.startActivity(intent);

			}

			break;
			
		case 2014://地址数据
			if (msg.arg1 == 0) {// request success
				String responseString = msg.obj.toString();
				AddressParser.parseAddresses(this, responseString);
			} else if (msg.arg1 == 1) {//
				ArrayList addresses = (ArrayList) msg.obj;
				Log.d("address","list:"+addresses.size());
				
				// An empty list leaves AppConfig.profile unchanged.
				if (addresses.size()>0) {
					DeliveryAddress address=null;
					// Keeps the first address with isDefault 1; when none has it, the loop ends on
					// the last one. For flags [0, 1, 1] index 1 is kept, and for [0, 0, 0] index 2
					// is kept.
					for (int index = 0;index<addresses.size();index++) {
						address=(DeliveryAddress) addresses.get(index);
						if (address.getIsDefault()==1) {
							break;
						}
					}
					// 没有等级为1的地址时使用最后一个
					AppConfig.profile=address;
				}

			}
			break;
			
		case 2027:// 广告数据
			if (msg.arg1 == 0) {// request success
				String responseString = msg.obj.toString();
				AdvertParser.parseAdverts(this, responseString);
			} else if (msg.arg1 == 1) {// adverts取得
				// Each parsed or failed advert outcome sets items before exitTask is scheduled
				// 2000 ms later, so the task finds adverts or null; arg1 0 only starts parsing and
				// schedules nothing.
				activity.items = (ArrayList) msg.obj;

				this.postDelayed(activity.exitTask, 2000);

			} else if (msg.arg1 == 2) {
				activity.items = null;
				this.postDelayed(activity.exitTask, 2000);
			} else {
				activity.items = null;
				this.postDelayed(activity.exitTask, 2000);
			}
			break;
			
		case 2045:// 获取deviceID
			if (msg.arg1 == 0) {// request success
				String s_dev=msg.obj.toString();
				Log.d("community2","s_dev:" + s_dev);
				try {
					// An empty body posts arg1 2, a success reply posts devId as a long, and a
					// failed reply or a JSON error posts nothing.
					if (TextUtils.isEmpty(s_dev)) {
						this.sendMessage(this.obtainMessage(2045, 2, 0));
						
					}else{
						JSONObject jsonResponse = new JSONObject(s_dev);
						boolean isSuccess=jsonResponse.optBoolean("success");
						if (isSuccess) {
							JSONObject data = jsonResponse.optJSONObject("data");
							long deviceId = data.optLong("devId");
							this.sendMessage(this.obtainMessage(2045, 1, 0, deviceId));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.arg1 == 1) {// response success
				String deviceId=msg.obj.toString();
				AppUtils.getInstance();
				
				// The id is written as decimal text to cacheDir/dev, replacing earlier contents;
				// the directory is created first because FileOutputStream does not create parent
				// folders.
				String s = String.valueOf(deviceId);
				File fileDir = new File(AppConfig.cacheDir); 
				// 如果文件不存在,则创建一个文件夹
				if (!fileDir.exists()) { 
					fileDir.mkdirs(); 
				}
				File devIdFile = new File(AppConfig.cacheDir, "dev"); 
				Log.d("community", "save devId2File==================>");
				FileOutputStream fos;
				try {
					// 第一个参数 文件全路径 第二个 是否追加
					fos = new FileOutputStream(devIdFile, false);
					fos.write(s.getBytes());
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// A failed write is only logged, so the id is still kept in AppConfig and the
				// device update still runs.
				AppConfig.deviceId=deviceId;
				activity.updateDevice();
				
			}
			break;

		case 2046:// 获取uuid
			if (msg.arg1 == 0) {// request success
				String response=msg.obj.toString();
				Log.d("community2","s_dev:" + response);

				try {
					// Follows the device id flow: an empty body posts arg1 2, and a success reply
					// posts uuid as a long.
					if (!TextUtils.isEmpty(response)) {
						JSONObject json = new JSONObject(response);
						boolean code = json.optBoolean("success");
						if (code) {
							JSONObject data = json.optJSONObject("data");
							long uuid=data.optLong("uuid");
							this.sendMessage(this.obtainMessage(2046, 1, 0, uuid));
						}
						
					}else{
						this.sendMessage(this.obtainMessage(2046, 2, 0));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else if (msg.arg1==1) {// request uuid success
				long uuid=Long.parseLong(msg.obj.toString());
				// The uuid is saved before requestToken is called.
				AppConfig.putString(activity, "uuid", String.valueOf(uuid), "user_info");
				activity.requestToken();
			}
			break;
		
		case 2050:// 版本升级
			if (msg.arg1 == 1) {// response success
				String serverVersion=msg.obj.toString();
				// A version reply clears tokenRefreshing and, when the text is non-empty, becomes
				// AppConfig.upgradeVersion; arg1 2 only logs.
				AppConfig.tokenRefreshing = false;
				if (!TextUtils.isEmpty(serverVersion)) {
					AppConfig.upgradeVersion=serverVersion;
				}

			} else if (msg.arg1 == 2) {// no new version
				Log.d("community2", "无需强制升级");
			}
			break;

		default:
			break;
		}
		
		super.handleMessage(msg);
	}

}
