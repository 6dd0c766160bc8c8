/*
 * A keyword search screen with an input box and two tabs, hot searches and search history, each
 * backed by a layout already in the activity's view. HotSearchFragment is placed into the
 * hot-search layout and loads its own words. The search button trims the input and refuses empty
 * text with a toast. Otherwise it records the keyword with the current time in the local search
 * history through DbManager.
 */
package com.melvelix.communitybusiness.category;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;

public class KeyWordSearchActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener{
	
	private TabHost tabHost;
	public DbManager dbManager;
	String keyword;
	boolean debugMode = AppConfig.DEBUG;
	private int maxItems = 1000;
	Dialog loadingDialog;
	public EditText searchEditText;
	private Button searchButton;
	private int pageNumber = 1;
	private Handler handler = new KeyWordSearchHandler(this);
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_key);
		// AppUtils.getInstance runs before the loading dialog is created, the same order used in
		// GoodsDetailsActivity.
		if (loadingDialog == null) {
			AppUtils.getInstance();
			loadingDialog = AppUtils.createLoadingDialog(this, "");
		}
		dbManager = new DbManager(this);
		searchEditText = (EditText)findViewById(R.id.et_search_input);
		// In debug builds the hint shows the debug suffix in red, marking the screen as a debug
		// build.
		if (debugMode) {
			searchEditText.setHintTextColor(getResources().getColor(R.color.red));
			searchEditText.setHint(AppConfig.debugSuffix);
		}
		backButton = (Button)findViewById(R.id.btn_header_back);
		searchButton = (Button)findViewById(R.id.btn_search);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
	    // setup must run before addTab when the TabHost is found by id rather than hosted by a
	    // TabActivity.
	    tabHost.setup();
	    tabHost.setOnTabChangedListener(this);
	    View hotSearchView = getLayoutInflater().inflate(R.layout.tab_selected_view, null);
	    TextView hotSearchText = (TextView)hotSearchView.findViewById(R.id.tv_item_name);
	    hotSearchText.setText(getResources().getString(R.string.hot_search_string));
	    View historySearchView = getLayoutInflater().inflate(R.layout.tab_selected_view, null);
	    TextView historySearchText = (TextView)historySearchView.findViewById(R.id.tv_item_name);
	    historySearchText.setText(getResources().getString(R.string.history_search));
	    // The tab tags are the label strings themselves, and onTabChanged receives them as tabId.
	    tabHost.addTab(tabHost.newTabSpec(getString(R.string.hot_search_string)).setIndicator(hotSearchView).setContent(R.id.layout_hot_search));
	    tabHost.addTab(tabHost.newTabSpec(getString(R.string.history_search)).setIndicator(historySearchView).setContent(R.id.layout_history_search));
	    // The hot-search tab shows HotSearchFragment, which loads the hot words.
	    android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    ft.add(R.id.layout_hot_search, new HotSearchFragment());
	    ft.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		case R.id.btn_header_back:
			finish();
			break;
		case R.id.btn_search:
			keyword = searchEditText.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(this, getString(R.string.empty_search_keyword), Toast.LENGTH_SHORT).show();
			} else {
				// The keyword is stored with the current epoch milliseconds; input that is only
				// spaces trims to empty and gets the toast instead.
				dbManager.open().insertSearchHistory(System.currentTimeMillis(), keyword);
			}
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
	}
}
