/*
 * First intro page: it inflates the guide_one layout each time its view is created and keeps the
 * root view in a field.
 */
package com.melvelix.communitybusiness.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvelix.communitybusiness.R;

public final class GuideOneFragment extends Fragment {

	/**
	 * Lazily created shared instance, reused by the intro activity's page list.
	 */
	private static GuideOneFragment instance;

	static GuideOneFragment getInstance() {
		if (instance == null) {
			instance = new GuideOneFragment();
		}
		Log.d("guide", "guideone");
		return instance;
	}

	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the inflater does not apply layout params from the
		// layout's root element.
		rootView = inflater.inflate(R.layout.guide_one, null);
		ImageView image = (ImageView) rootView.findViewById(R.id.guide_one);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		// Sets the image's own layout params back on it. The params are unchanged, and the call
		// requests a new layout.
		image.setLayoutParams(params);
	return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

}
