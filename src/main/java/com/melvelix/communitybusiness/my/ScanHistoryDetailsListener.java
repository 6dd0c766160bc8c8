package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.model.ItemRecord;

final class ScanHistoryDetailsListener
        implements View.OnClickListener {
    final ScanHistoryAdapter adapter;

    ScanHistoryDetailsListener(ScanHistoryAdapter scanHistoryAdapter) {
        adapter = scanHistoryAdapter;
    }

    @Override
    public void onClick(final View v) {
        ItemRecord record = (ItemRecord) v.getTag();
        // getLevel() 0 means no product id, so the click does nothing.
        if (record.getLevel() != 0) {
            Intent intent = new Intent(adapter.activity,
                    GoodsDetailsActivity.class);
            // Passes getLevel() as the "product_id" extra.
            intent.putExtra("product_id",
                    record.getLevel());
            adapter.activity.startActivity(intent);
        }
    }
}
