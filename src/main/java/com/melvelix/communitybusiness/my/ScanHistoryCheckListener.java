/*
 * Keeps the activity's selectedRecords in step with a row checkbox. Checking adds the record
 * tagged on the button, unchecking removes it, and the list is then redrawn.
 */
package com.melvelix.communitybusiness.my;

import android.widget.CompoundButton;

import com.melvelix.communitybusiness.model.ScanRecord;

final class ScanHistoryCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    final ScanHistoryAdapter adapter;

    ScanHistoryCheckListener(ScanHistoryAdapter scanHistoryAdapter) {
        adapter = scanHistoryAdapter;
    }

    @Override
    public void onCheckedChanged(
            final CompoundButton buttonView,
            final boolean isChecked) {
        ScanRecord record = (ScanRecord)
                buttonView.getTag();
        if (isChecked) {
            // The contains check stops a record from being added twice when the same state is
            // reported again.
            if (!adapter.activity.selectedRecords
                    .contains(record)) {
                adapter.activity
                    .selectedRecords.add(record);
            }

        } else {
            adapter.activity.selectedRecords
                .remove(record);
        }
        // Redraws every row so the check states match selectedRecords.
        adapter.activity
            .historyAdapter.notifyDataSetChanged();
    }
}
