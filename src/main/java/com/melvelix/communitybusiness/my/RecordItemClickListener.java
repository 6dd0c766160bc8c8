/*
 * Plays the recording whose path sits at the clicked position in the activity's recordPaths, using
 * the activity's shared player.
 */
package com.melvelix.communitybusiness.my;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RecordActivity activity;

    RecordItemClickListener(RecordActivity recordActivity) {
        activity = recordActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter,
            View view, int position, long id) {
        try {
            // reset returns the player to its idle state, so a new data source can be set even
            // while a previous clip is playing.
            activity.player.reset();
            activity.player.setDataSource(activity.recordPaths.get(position));
            // prepare blocks until the file is ready. Only an IOException is caught and logged,
            // and in that case the player is not started.
            activity.player.prepare();
            activity.player.start();
        } catch (IOException e) {
            Log.e("AudioRecordTest", "播放失败");
        }
    }

}
