/*
 * Opens bill details for a tapped order row, passing as bill_id the bill number that
 * OrderListAdapter stores as the row container's tag.
 */
package com.melvelix.communitybusiness.widgets;

import android.content.Intent;
import android.view.View;

import com.melvelix.communitybusiness.my.BillDetailsListActivity;

final class OrderItemClickListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;
	
	public OrderItemClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
    }
	
	public final void onClick(View v) {
		// The tag is read as a String, so this listener fits only views tagged by getView.
		String title = (String) v.getTag();
		
		Intent intent = new Intent(adapter.context , BillDetailsListActivity.class);
		intent.putExtra("bill_id", title);
		adapter.context.startActivity(intent);
	}
}
