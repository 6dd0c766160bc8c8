/*
 * Pauses the category screen's banner auto-scroll while a finger is down or moving on the banner,
 * and posts it again five seconds after any other touch action, such as lift or cancel.
 */
package com.melvelix.communitybusiness;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
    BannerTouchListener(MainProductCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                MainProductCategoryActivity.bannerHandler.removeCallbacks(activity.autoScrollRunnable);
                break;
            default:
                MainProductCategoryActivity.bannerHandler.postDelayed(activity.autoScrollRunnable, 5000L);
                break;
        }
        // Returning false leaves the event unconsumed, so the banner itself still handles the
        // swipe.
        return false;
    }

    final MainProductCategoryActivity activity;
}
