/*
 * Logs the page position it was created for when its view is tapped; ImagePagerAdapter makes one
 * for each instantiated page.
 */
package com.melvelix.communitybusiness.widgets;

import android.util.Log;
import android.view.View;

final class PagerItemClickListener implements View.OnClickListener {
	int position;
	int marker;
	final ImagePagerAdapter adapter;

	public PagerItemClickListener(ImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		this.marker = 12013;
	}

	@Override
	public final void onClick(View v) {
		Log.d("community", "========" + this.position);
	}
}
