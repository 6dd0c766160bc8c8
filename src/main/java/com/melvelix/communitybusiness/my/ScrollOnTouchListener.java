/*
 * Scrolls the given ScrollView to y 500 on every touch event of the view, down, move and up alike,
 * and returns false so the view still handles the event.
 */
package com.melvelix.communitybusiness.my;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class ScrollOnTouchListener implements View.OnTouchListener {
	
    final LoginActivity activity;
	private final ScrollView scrollView;

	ScrollOnTouchListener(LoginActivity loginActivity, ScrollView scrollView) {
		this.activity = loginActivity;
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		this.scrollView.scrollTo(0, 500);
        return false;
	}
}
