package com.melvelix.communitybusiness.my;

import android.view.MotionEvent;
import android.view.View;

final class RecordTouchListener implements View.OnTouchListener {
    final RecordActivity activity;

    RecordTouchListener(final RecordActivity recordActivity) {
        activity = recordActivity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Recording runs only while the finger is down; a cancelled gesture stops it as a release
        // does. Other actions are ignored.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 按下
            activity.startRecording();
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // 松开
            activity.stopRecording();
            break;
        default:
            break;
        }
        // Returning false leaves the event to the view as well.
        return false;
    }

}
