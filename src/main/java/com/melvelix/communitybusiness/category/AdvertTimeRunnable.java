/*
 * A Runnable that logs the activity's elapsedSeconds and then sends an empty message with what 0
 * to the activity's handler, which acts on the tick.
 */
package com.melvelix.communitybusiness.category;

import android.util.Log;

final class AdvertTimeRunnable implements Runnable {

    final AdvertActivity activity;

    AdvertTimeRunnable(final AdvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.d("advert", "mAdvertTimeRunnable======" + activity.elapsedSeconds);
        activity.handler.sendEmptyMessage(0);
    }

}
