/*
 * Loads the hot-search words for the hot-search tab of KeyWordSearchActivity. Once the host
 * activity exists, it starts SearchHotWordTask on a worker thread, with the device id and token in
 * the URL. The reply goes to HotSearchHandler, which is built around this fragment.
 */
package com.melvelix.communitybusiness.category;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.response.SearchHotWordTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

public class HotSearchFragment extends Fragment {

	KeyWordSearchActivity activity;
	LinearLayout tagContainer;
	boolean debug = AppConfig.DEBUG;
	private Handler handler = new HotSearchHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_hot, null);
		tagContainer = (LinearLayout) view.findViewById(R.id.ll_hot_words);
		return view;
	}
	
	@Override
	public final void onAttach(Activity host) {
		// The cast ties this fragment to KeyWordSearchActivity; any other host throws
		// ClassCastException.
		activity = (KeyWordSearchActivity) host;
		super.onAttach(host);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts here rather than in onCreateView because getActivity is needed for
		// the device credentials.
		String[] deviceAuth = AppConfig.getDeviceAuth(getActivity());
		String httpUrl = ServerConfig.baseUrl + "/cgi-bin/product/search_hot_word.json?device_id=" + deviceAuth[0] + "&token=" + deviceAuth[1];
		SearchHotWordTask searchHotWordTask = new SearchHotWordTask(handler, httpUrl);
		new Thread(searchHotWordTask).start();
	}
}
