/*
 * Deletes the scan record tagged on the clicked delete area. It first calls the activity's
 * deleteScanRecord with the record's scan id, then removes the record from the in-memory history
 * and redraws the list.
 */
package com.melvelix.communitybusiness.my;

import android.view.View;

import com.melvelix.communitybusiness.model.ScanRecord;

final class ScanHistoryDeleteListener
        implements View.OnClickListener {
    final ScanHistoryAdapter adapter;

    ScanHistoryDeleteListener(ScanHistoryAdapter scanHistoryAdapter) {
        adapter = scanHistoryAdapter;
    }

    @Override
    public void onClick(final View v) {
        ScanRecord record = (ScanRecord) v.getTag();
        // The record's getCount() value is passed to deleteScanRecord, and the record is then
        // dropped from the in-memory list.
        ScanHistoryActivity.deleteScanRecord(adapter.activity, record.getScanId());
        adapter.activity.history.remove(record);
        // With the last record gone there is nothing left to edit, so the edit button is hidden.
        if (adapter.activity.history.size() == 0) {
            adapter.activity.editButton.setVisibility(View.INVISIBLE);
        }
        // The adapter is created lazily by ScanHistoryHandler, so it may still be null.
        if (adapter.activity.historyAdapter != null) {
            adapter.activity.historyAdapter.notifyDataSetChanged();
        }

    }
}
