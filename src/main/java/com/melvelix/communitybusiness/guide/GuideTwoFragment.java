/*
 * Second intro page: onCreateView inflates guide_two and stores the root. Each onResume looks up
 * the page's two image views from that root into fields.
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

public final class GuideTwoFragment extends Fragment{

	private static GuideTwoFragment instance;

	static GuideTwoFragment getInstance() {
		if (instance == null) {
			instance = new GuideTwoFragment();
		}
		Log.d("guide", "guidetwo");
		return instance;
	}
	
	private View rootView;
	private ImageView image1;
	private ImageView image2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.guide_two, null);
	    return rootView;
	}

	@Override
	public void onResume() {
		// rootView is set in onCreateView, which the fragment lifecycle runs before onResume, so
		// it is non-null here.
		View view = rootView;
		// Looked up again on every resume, so the fields point into the view tree currently held
		// in rootView.
		image1 = (ImageView) view.findViewById(R.id.guide_two_1);
		image2 = (ImageView) view.findViewById(R.id.guide_two_2);
		
		super.onResume();
		
	}
	
	
}
