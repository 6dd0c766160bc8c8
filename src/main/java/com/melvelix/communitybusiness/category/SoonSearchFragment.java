/*
 * Shows the search history of the host MKeyWordSearchActivity, clears it on request and runs a
 * search again when an entry is tapped. The fragment and the activity share searchHistory:
 * onCreateView reverses it in place and hands it to SoonSearchAdapter, the clear button deletes
 * each entry from the database by timestamp and then empties it, and a tap reads it by position.
 * onAttach must run before onCreateView, which uses keywordActivity for the DbManager and the
 * list.
 */
package com.melvelix.communitybusiness.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.TimestampedText;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

public class SoonSearchFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private MKeyWordSearchActivity keywordActivity;
	public ListView listView;

	private Button clearButton;
	private TextView emptyHint;

	public DbManager dbManager;

	private SoonSearchAdapter historyAdapter;
	private boolean debug = AppConfig.DEBUG;

	@Override
	public final void onAttach(Activity activity) {
		// A host of any other type throws ClassCastException here.
		keywordActivity = (MKeyWordSearchActivity) activity;

		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_soon_keyword, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		clearButton = (Button) view.findViewById(R.id.clear);
		clearButton.setOnClickListener(this);

		emptyHint = (TextView) view.findViewById(R.id.empty_hint);
		dbManager = new DbManager(keywordActivity);
		// Reverses the activity's list itself rather than a copy, so the activity sees the new
		// order as well.
		Collections.reverse(keywordActivity.searchHistory);
		if (debug) {
			Log.d("community", "mSearchProductHistories:"
					+ keywordActivity.searchHistory.size());
		}

		historyAdapter = new SoonSearchAdapter(SoonSearchFragment.this,
				keywordActivity.searchHistory, keywordActivity);

		listView.setAdapter(historyAdapter);

		// An empty history hides the clear button and shows the hint; the same check repeats after
		// clearing.
		if (keywordActivity.searchHistory.size() == 0) {
			clearButton.setVisibility(View.GONE);
			emptyHint.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);
		}
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			ArrayList<TimestampedText> history = keywordActivity.searchHistory;
			for (TimestampedText historyEntry : history) {// 遍历的同时不能执行删除动作
				if (debug)
					Log.d("community", "product:" + historyEntry.getTimestamp());
				long ts = historyEntry.getTimestamp();

				// Each entry is deleted by its timestamp written as a decimal string, so 12345 is
				// passed as "12345"; open() is called before every delete.
				dbManager.open().deleteSearchHistoryByTime(ts + "");
			}
			keywordActivity.searchHistory.clear();
			historyAdapter.notifyDataSetChanged();
			if (keywordActivity.searchHistory.size() == 0) {
				clearButton.setVisibility(View.GONE);
				emptyHint.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
				emptyHint.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TimestampedText item = ((ArrayList<TimestampedText>) keywordActivity.searchHistory)
				.get(position);

		String keywordString = item.getText();
		keywordActivity.searchEditText.setText(keywordString);
		// Fills the activity's search box with the tapped keyword and clicks its search button in
		// code, so the tap runs the same search as a manual one.
		keywordActivity.searchButton.performClick();
	}
}
