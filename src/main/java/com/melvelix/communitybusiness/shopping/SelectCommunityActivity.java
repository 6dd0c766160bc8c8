/*
 * Lets the user pick a residential community, either by keyword search or by taking the saved
 * located one. The choice goes back to the caller as cid and c_name extras with result code 0.
 * onCreate attaches a CommunitySearchWatcher to the search field and starts an empty-keyword
 * search. Replies go to a SelectCommunityHandler built with this activity. communityAdapter and
 * progressDialog are package-private, so same-package helpers built with this activity can reach
 * them.
 */
package com.melvelix.communitybusiness.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.Community;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;

public class SelectCommunityActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Given to communityAdapter through setItems in onCreate; nothing in this class adds to it
	 * directly.
	 */
	private ArrayList communities = new ArrayList();

	private EditText searchInput;
	private ListView communityList;
	CommunityAdapter communityAdapter;
	private TextView locationView;
	Dialog progressDialog;

	private Handler handler = new SelectCommunityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_community);

		TextView titleView = (TextView) findViewById(R.id.top_title);
		Button backBtn = (Button) findViewById(R.id.back_btn);
		titleView.setText("选择小区");
		backBtn.setOnClickListener(this);
		AppUtils.getInstance();
		// Created once here and shown at the start of every search, so it must exist before the
		// first searchCommunities call in onCreate.
		progressDialog = AppUtils.createLoadingDialog(this, "");

		searchInput = (EditText) findViewById(R.id.search_community_input);
		CommunitySearchWatcher watcher = new CommunitySearchWatcher(this);
		searchInput.addTextChangedListener(watcher);
		communityList = (ListView) findViewById(R.id.community_search_result);
		locationView = (TextView) findViewById(R.id.location_clip);
		locationView.setOnClickListener(this);

		// The located community is offered only when one was saved
		String locationName = AppConfig.getPreference(
				this, "location_cname", "location_info");
		if (!TextUtils.isEmpty(locationName)) {
			locationView.setText("定位小区: " + locationName);
		} else {
			locationView.setVisibility(View.GONE);
		}
		communityAdapter = new CommunityAdapter(this);
		communityList.setAdapter(communityAdapter);
		communityAdapter.setItems(communities);

		communityList.setOnItemClickListener(this);

		// An empty keyword encodes to an empty string, so the first request ends with keyword=.
		searchCommunities("");
	}

	final void searchCommunities(String query) {

		progressDialog.show();
		// Typed text goes into the URL encoded, so spaces, & and = stay part of the keyword.
		query = Uri.encode(query);
		String apiUrl = ServerConfig.baseUrl
				+ "/cgi-bin/address/q_communities_by_keyword"
				+ AppConfig.getCommonParams(this) + "&keyword=" + query;

		// Each search starts a new thread, and the result is reported through handler.
		ApiRequestTask apiTask = new ApiRequestTask(handler, apiUrl,
				2017, this);
		Thread thread = new Thread(apiTask);
		thread.start();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The Community is taken from the row view's tag, not looked up by position, so the
		// adapter must tag every row with its Community.
		Community item = (Community) view.getTag();

		Intent i = new Intent();
		i.putExtra("cid", item.getId());
		i.putExtra("c_name", item.getName());
		// Result code 0 is used for both ways of choosing, so callers tell them apart only by the
		// extras.
		setResult(0, i);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.location_clip:
			String locationName = AppConfig.getPreference(
					this, "location_cname", "location_info");
			String locationCid = AppConfig.getPreference(
					this, "location_cid", "location_info");

			i = new Intent();
			// The saved cid is stored as text and parsed here, so it must hold a decimal integer
			// or parseInt throws.
			i.putExtra("cid", Integer.parseInt(locationCid));
			i.putExtra("c_name", locationName);
			setResult(0, i);
			finish();
			break;
		default:
			break;
		}
	}

}
