package com.melvelix.communitybusiness.widgets;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.model.BillSummary;
import com.melvelix.communitybusiness.my.BillDetailsListActivity;

/**
 * Opens the details of the tapped bill. Its id is getBillNumber(), the same value sent as billId by the
 * iknow request.
 */
final class BillItemClickListener implements View.OnClickListener{
	
	final BillPagerAdapter adapter;
	
	BillItemClickListener(BillPagerAdapter adapter) {
		this.adapter = adapter;
    }
	
	@Override
    public final void onClick(View view) {
		String billId = ((BillSummary) view.getTag()).getBillNumber();
		Intent intent = new Intent(adapter.activity, BillDetailsListActivity.class);
		intent.putExtra("bill_id", billId);
		adapter.activity.startActivity(intent);
	}
}
