/*
 * Applies scan-history query results on the UI thread. A message with what 1025 and arg1 1
 * replaces the activity's history with the list in obj and stores arg2 as recordCount. It then
 * shows or hides the edit button and refreshes the list. The list adapter is created here the
 * first time a non-empty result arrives.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

final class ScanHistoryHandler
        extends Handler {

    final ScanHistoryActivity activity;

    ScanHistoryHandler(ScanHistoryActivity scanHistoryActivity) {
        activity = scanHistoryActivity;
    }

    @Override
    public void handleMessage(
            final Message msg) {
        switch (msg.what) {
        // 1025 with arg1 1 replaces history with the list in obj, and arg2 sets recordCount.
        case 1025:
            // Any other arg1 leaves the history untouched.
            if (msg.arg1 == 1) {
                activity.history.clear();
                // obj must be an ArrayList or this cast throws.
                activity.history.addAll((ArrayList) msg.obj);
                activity.recordCount
                    = msg.arg2;
                if (AppConfig.DEBUG) {
                    Log.d(AppConfig.TAG,
                        "list:"
                            + activity.history.size());
                }
                if (activity.history.size() > 0) {
                    activity.editButton
                        .setVisibility(View.VISIBLE);
                    // The adapter is created once and attached to historyList, and later results
                    // reuse it. An empty first result leaves no adapter, which the delete listener
                    // allows for.
                    if (activity.historyAdapter
                            == null) {
                            activity.historyAdapter
                            = new ScanHistoryAdapter(
                                        activity, activity);
                        activity.historyList
                            .setAdapter(
                                activity.historyAdapter);
                    }
                    activity.historyAdapter
                        .notifyDataSetChanged();
                } else {
                    activity.editButton
                        .setVisibility(View.INVISIBLE);
                }
            }
            break;
        case 1026:
            if (msg.arg1 == 1) {
                Object removed = msg.obj;
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
