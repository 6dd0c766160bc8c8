/*
 * Shows the first entry of the "adverts" extra either as a downloaded image or as a loaded web
 * page, and keeps its fields for later clicks. For an image, ImageDownloadTask calls back
 * onLoaded, which posts tickRunnable to handler to start the countdown. Every click exit removes
 * tickRunnable from handler before finishing, so no pending tick runs after the screen is gone.
 * Leaving opens MainActivity only when the "from" extra is non-empty, while a "page" action opens
 * PosterActivity with the page URL and name instead.
 */
package com.melvelix.communitybusiness.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.Advert;
import com.melvelix.communitybusiness.response.ImageDownloadTask;
import com.melvelix.communitybusiness.response.ImageTaskCallback;

import java.util.ArrayList;

public class AdvertActivity extends Activity implements View.OnClickListener,
		ImageTaskCallback {

	private ImageView imageView;
	private WebView webView;
	private String pageName;
	private String advertUrl;
	private String type;
	private String pageUrl;
	// 倒数几秒进入首页
	TextView countdownView;
	private Button skipButton;
	// 通过几秒进入首页
	int delay;
	/**
	 * Only read here in log lines next to fromWhere.
	 */
	int elapsedSeconds;
	String fromWhere;
	Handler handler = new AdvertCountdownHandler(this);
	Runnable tickRunnable = new AdvertTimeRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_pager);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		Intent intent = getIntent();
		// The raw list's elements are cast to Advert when read; a null or empty list leaves every
		// advert field unset and loads nothing.
		ArrayList advert = (ArrayList) intent.getSerializableExtra("adverts");
		// 从哪个界面传过来的
		fromWhere = intent.getStringExtra("from");
		Log.d("advert", "mFromWhere:" + fromWhere);

		imageView = (ImageView) findViewById(R.id.advert_imageView);
		imageView.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.advert_webview);
		skipButton = (Button) findViewById(R.id.advert_skip_tv);
		skipButton.setOnClickListener(this);
		countdownView = (TextView) findViewById(R.id.advert_time_tv);

		if (advert != null && advert.size() > 0) {

			// Only index 0 is shown; any further adverts are ignored.
			Advert info = (Advert) advert.get(0);
			// 广告的url
			advertUrl = info.getUrl();
			/*name  ,"公共场所名称"，
			title	img 或者 html,
			company	app_index 或者 page,
			department	图片链接、html链接，
			position	url
			rank	广告页停留的时间单位是秒*/
			pageName = info.getAdName();
			type = info.getActionType();
			pageUrl = info.getDataUrl();
			delay = info.getStopTime();
			Log.d("advert", "advertUrl:" + advertUrl);
			// type为“img”，加载图片广告
			if (info.getMold().equalsIgnoreCase("img")) {
				imageView.setVisibility(View.VISIBLE);
				// This activity is passed as the callback that later receives onLoaded.
				new ImageDownloadTask(advertUrl, imageView, this)
						.execute(advertUrl);
			} // 否则加载链接
			else {
				webView.setVisibility(View.VISIBLE);
				WebSettings settings = webView.getSettings();
				// 支持JavaScript
				settings.setJavaScriptEnabled(true);
				// The page's scripts can reach this bridge object under the name
				// "WebViewJsBridge".
				webView.addJavascriptInterface(new AdvertActivityHolder(AdvertActivity.this, (byte) 0),
						"WebViewJsBridge");
				webView.loadUrl(advertUrl);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advert_imageView:
			// company对应的值为app_index时，说明从图片点击进入app首页地址
			if (type.equals("app_index")) {
				handler.removeCallbacks(tickRunnable);
				Log.d("advert", "mFromWhere:" + elapsedSeconds + fromWhere);
				if (!TextUtils.isEmpty(fromWhere)) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				}
				finish();
			} else {
				if (type.equals("page")) {
					// With "page" but an empty pageUrl, or with any other type, the click does
					// nothing and the countdown keeps running.
					if (!TextUtils.isEmpty(pageUrl)) {
						handler.removeCallbacks(tickRunnable);
						Intent posterIntent = new Intent();
						posterIntent.putExtra("page_url", pageUrl);
						posterIntent.putExtra("name", pageName);
						posterIntent.setClass(this, PosterActivity.class);
						startActivity(posterIntent);
						finish();
					}
				}
			}
			
			break;
		case R.id.advert_skip_tv:
			Log.d("advert", "mFromWhere:" + elapsedSeconds + fromWhere);
			handler.removeCallbacks(tickRunnable);
			// When "from" is empty or missing, finish just returns to whatever started this
			// activity.
			if (!TextUtils.isEmpty(fromWhere)) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			Log.d("advert", "AdvertActivity.this.finish()");
			break;
		default:
			break;
		}

	}

	@Override
	public final void onLoaded() {
		Log.d("advert", "loaded()");
		// 获取图片后，开始执行倒计时任务
		handler.post(tickRunnable);

	}

	// 屏蔽手机后退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes BACK, so the default finish never runs; other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(
				keyCode, event);
	}

}
