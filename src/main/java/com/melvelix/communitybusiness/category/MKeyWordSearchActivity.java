/*
 * Runs a keyword product search and keeps a local search history. onCreate loads the stored
 * history into keywordSet so that repeated keywords can be detected, and it mounts
 * SoonSearchFragment in the soon_search container. Pressing search first writes or refreshes the
 * history row for the keyword. It then URL-encodes the keyword and sends the search request on a
 * new thread, passing the MKeyWordSearchHandler. After that, the oldest history entry is deleted
 * if the estimated list height would exceed the space left on screen.
 */
package com.melvelix.communitybusiness.category;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.TimestampedText;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MKeyWordSearchActivity extends BaseActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener {
	public EditText searchEditText;
	public Button searchButton;
	String keyword;
	public ArrayList searchHistory;
	public DbManager dbManager;
	Dialog loadingDialog;
	private Button backButton;
	private int screenHeight;
	boolean debugMode = AppConfig.DEBUG;
	/**
	 * Sent as max_size. pageNumber is sent as page_number and stays 1, because nothing in this
	 * class changes it.
	 */
	private int maxSize = 100;
	private int pageNumber = 1;
	/**
	 * Holds the text of every history entry. When add returns false, the keyword was searched
	 * before.
	 */
	private Set keywordSet = new HashSet();
	private SoonSearchFragment soonFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mkeywordsearch_page);

		if (loadingDialog == null) {
			AppUtils.getInstance();
			loadingDialog = AppUtils.createLoadingDialog(this, "");
		}

		// 获取分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕高度
		int displayHeight = dm.heightPixels;
		float chazhi = AppUtils.dpToPx(this, 150);
		// Space allowed for the history list, which is the display height minus 150 dp. For
		// example, a 1920 px display at density 3 gives 1920 - 450 = 1470 px.
		screenHeight = (int) (displayHeight - chazhi);

		dbManager = new DbManager(this);

		searchEditText = (EditText) findViewById(R.id.search_edit);
		backButton = (Button) findViewById(R.id.back_button);
		searchButton = (Button) findViewById(R.id.search_button);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// 从数据库中读取搜索历史
		searchHistory = dbManager.querySearchHistory();
		if (searchHistory.size() > 0) {
			Iterator it = searchHistory.iterator();
			while (it.hasNext()) {
				TimestampedText historyEntry = (TimestampedText) it.next();
				keywordSet.add(historyEntry.getText());
			}
		}

		soonFragment = new SoonSearchFragment();

		android.support.v4.app.FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		ft.add(R.id.soon_search, soonFragment);
		ft.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * This is a field initializer, so the handler exists before any click can start a request that
	 * is given it.
	 */
	private Handler handler = new MKeyWordSearchHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		case R.id.search_button:

			keyword = searchEditText.getText().toString().trim();

			// A new, non-empty keyword is stored with the current time. A keyword already in
			// keywordSet takes the else branch. Its old row is deleted and, only if that delete
			// succeeds, reinserted with a fresh timestamp so that it becomes the newest entry.
			if (!TextUtils.isEmpty(keyword) && keywordSet.add(keyword)) {
				long timestamp = System.currentTimeMillis();
				dbManager.open().insertSearchHistory(timestamp, keyword);
			} else {
				if (dbManager.open().deleteSearchHistoryByName(keyword)) {
					long ts = System.currentTimeMillis();
					dbManager.open().insertSearchHistory(ts, keyword);
				}
			}
			if (!TextUtils.isEmpty(keyword)) {
				String encodedKeyword = keyword;

				// 对参数进行URL编码
				try {
					// Encoding keeps spaces, '&' and non-ASCII text from breaking the query
					// string. If encoding threw, the unencoded keyword would be sent.
					encodedKeyword = URLEncoder.encode(keyword, "utf-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				loadingDialog.show();

				String url = ServerConfig.baseUrl
						+ "/cgi-bin/product/search_v2"
						+ AppConfig.getCommonParams(this) + "&keyword="
						+ encodedKeyword + "&max_size=" + maxSize
						+ "&page_number=" + pageNumber;

				// The request runs on its own thread so the network call stays off the UI thread.
				// The handler is passed so the task can report back.
				ApiRequestTask apiProductSearch = new ApiRequestTask(handler,
						url, 2012, this);
				new Thread(apiProductSearch).start();

			} else {
				Toast.makeText(this, getString(R.string.null_keyword),
						Toast.LENGTH_SHORT).show();
			}

			int listViewHeight = 0;

			// Estimates 50 dp per row, using the history list loaded in onCreate. At density 3
			// each row is 150 px, so 10 rows give 1500 px, which exceeds the 1470 px example
			// budget.
			listViewHeight = (int) AppUtils.dpToPx(this, 50) * searchHistory.size();
			if (debugMode) {
				Log.d("community", "listViewHeight:" + listViewHeight);
				Log.d("community", "mScreenHeight:" + screenHeight);
			}

			if (listViewHeight > screenHeight) {
				if (debugMode) {
					Log.d("community", "listViewHeight > mScreenHeight");
				}
				// 获取第一个和最后一个搜索记录的时间戳
				TimestampedText firstKeyword = (TimestampedText) searchHistory
						.get(0);
				long firstTimeStamp = firstKeyword.getTimestamp();

				TimestampedText lastKeyword = (TimestampedText) searchHistory
						.get(searchHistory.size() - 1);
				long lastTimeStamp = lastKeyword.getTimestamp();

				// The end with the smaller timestamp is the oldest search, so the oldest row is
				// deleted whichever order the query returned. An empty history gives a height of
				// 0, which does not reach the get(0) calls while screenHeight is positive.
				if (firstTimeStamp > lastTimeStamp) {
					dbManager.open().deleteSearchHistoryByTime(
							String.valueOf(lastTimeStamp));
				} else {
					dbManager.open().deleteSearchHistoryByTime(
							String.valueOf(firstTimeStamp));
				}

			}
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
	}
}
