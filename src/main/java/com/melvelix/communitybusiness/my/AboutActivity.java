/*
 * About screen: it shows the app version, a title that gets a debug suffix in debug builds, and a
 * contact line with the shop phone from AppConfig.shop. All clicks go through one onClick method.
 * Back finishes the screen, and the phone line places a call. The share button opens a WeChat
 * share menu through the WXAPI object kept on MainActivity.instance. The ip_config view opens
 * IPConfigActivity.
 */
package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.WeChatShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AboutActivity extends BaseActivity  implements View.OnClickListener{

	private TextView titleView;

	private Button backButton;
	private DisplayMetrics displayMetrics;
	private TextView contactView;
	/**
	 * Null until filled from AppConfig.shop in onCreate. onClick falls back to the shop_tel string
	 * resource when it is empty.
	 */
	private String shopTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);

		titleView = (TextView) findViewById(R.id.page_title);
		
		backButton = (Button) findViewById(R.id.back_button);
		TextView version = (TextView) findViewById(R.id.version);
	    // Shown as "v" followed by the package's versionName.
	    version.setText(getVersionName());
	    Button shareButton = (Button) findViewById(R.id.share_button);
	    shareButton.setVisibility(View.VISIBLE);
	    shareButton.setText("分享");
	    shareButton.setOnClickListener(this);
		
		if (AppConfig.DEBUG) {
			titleView.setText(getString(R.string.about) + AppConfig.debugSuffix);
		} else {
			titleView.setText(getString(R.string.about));
		}
		
		backButton.setOnClickListener(this);

		contactView = (TextView) findViewById(R.id.phone_contact);
		// Without a loaded shop, the line keeps its layout text and shopTel stays null, but the
		// line is still clickable.
		if (AppConfig.shop != null) {
			shopTel = AppConfig.shop.getShopInfo().getTelephone();
			Log.d("community2", "shopTel:"+shopTel);
            contactView.setText("联系我们: "+shopTel);
            contactView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
        contactView.setOnClickListener(this);
        
        findViewById(R.id.ip_config).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * Reads this package's versionName from the PackageManager with no flags and prefixes it with
	 * "v".
	 */
	private String getVersionName() {
	    //获取packagemanager的实例
	     PackageManager packageManager = getPackageManager();
	     //getPackageName()是当前应用的包名
	     PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	     String version = packInfo.versionName;
	     int versionCode = packInfo.versionCode;
	     return "v"+version;
	  }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.phone_contact:
			// TextUtils.isEmpty is true for null as well as for an empty string, so a missing shop
			// also falls back to the shop_tel resource.
			if (TextUtils.isEmpty(shopTel)) {
				shopTel = getResources().getString(R.string.shop_tel);
			}
			// ACTION_CALL dials at once without a dialer confirmation step and needs the
			// CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:"+shopTel)));
			break;
		case R.id.share_button:
			// The WXAPI object is created and registered only once and kept on
			// MainActivity.instance, so later taps here reuse it.
			if (MainActivity.instance.wxApi == null) {
				MainActivity.instance.wxApi = WXAPIFactory.createWXAPI(AboutActivity.this, "YOUR_WECHAT_APP_ID", true);
				MainActivity.instance.wxApi.registerApp("YOUR_WECHAT_APP_ID");
			}
			WeChatShare.showShareMenu(AboutActivity.this, MainActivity.instance.wxApi);
			break;
		case R.id.ip_config:
			startActivity(new Intent(AboutActivity.this, IPConfigActivity.class));
			break;
		default:
			break;
		}
	}
}
