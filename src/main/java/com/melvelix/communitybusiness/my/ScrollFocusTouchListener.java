/*
 * Moves a ScrollView while the user touches a view: a press scrolls it to y 500 and a release
 * scrolls it to the bottom.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class ScrollFocusTouchListener implements View.OnTouchListener {

    final LoginActivity activity;
	private final ScrollView scrollView;

	ScrollFocusTouchListener(LoginActivity loginActivity, ScrollView scrollView) {
		this.activity = loginActivity;
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("community", "ACTION_DOWN");
            this.scrollView.scrollTo(0, 500);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Log.d("community", "ACTION_UP");
            this.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it, for
        // example to take focus.
        return false;
	}
}
