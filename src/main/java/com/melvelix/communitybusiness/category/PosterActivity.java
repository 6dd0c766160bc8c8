/*
 * Shows a web page whose URL and title come from the page_url and name intent extras. JavaScript
 * is enabled, and a PosterHelper is exposed to the page as WebViewJsBridge. Leaving by the back
 * button or the back key opens MainActivity and finishes this page, rather than only returning to
 * the previous screen.
 */
package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.util.AppConfig;

public class PosterActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private Button backButton;
	private PosterActivity activity;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poster_gridview);
		activity = this;
		Intent intent = getIntent();
		String url = intent.getStringExtra("page_url");
		String name = intent.getStringExtra("name");

		Log.d("community", "pageUrl:" + url);
		Log.d("community", "name:" + name);

		titleView = (TextView) findViewById(R.id.title_label);
		backButton = (Button) findViewById(R.id.back_button);
		if (AppConfig.DEBUG) {
			// In debug builds the title carries AppConfig.debugSuffix, which shows which build is
			// running.
			titleView.setText(name + AppConfig.debugSuffix);
		} else {
			titleView.setText(name);

		}
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PosterWebViewClient(this));
		// Page scripts call into PosterHelper through the global name WebViewJsBridge, so this
		// name must match the one the page uses.
		webView.addJavascriptInterface(new PosterHelper(this, (byte) 0),
				"WebViewJsBridge");
		webView.loadUrl(url);
	}

	private Handler handler = new Handler();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Same exit as the back button: MainActivity is started explicitly before this page
			// finishes.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		// super still runs after the back-key handling above, so the default key processing
		// follows the explicit finish.
		return super.onKeyDown(keyCode, event);
	}
}
