/*
 * Opens GoodsDetailsActivity for the product of the scan record tagged on the clicked area,
 * passing its product id as an extra. Records without a product id are ignored.
 */
package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.model.ScanRecord;

final class ScanHistoryDetailsListener
        implements View.OnClickListener {
    final ScanHistoryAdapter adapter;

    ScanHistoryDetailsListener(ScanHistoryAdapter scanHistoryAdapter) {
        adapter = scanHistoryAdapter;
    }

    @Override
    public void onClick(final View v) {
        ScanRecord record = (ScanRecord) v.getTag();
        // getProductId() 0 means no product id, so the click does nothing.
        if (record.getProductId() != 0) {
            Intent intent = new Intent(adapter.activity,
                    GoodsDetailsActivity.class);
            // Passes getProductId() as the "product_id" extra.
            intent.putExtra("product_id",
                    record.getProductId());
            // The screen is started from the activity, not from the row view's context.
            adapter.activity.startActivity(intent);
        }
    }
}
