/*
 * Runs the cancel request once the user confirms in the dialog. It builds the cancel_bill_v2
 * address from the common parameters and the bill number, then hands that address to
 * ActionLoadTask along with the row's button and status view.
 */
package com.melvelix.communitybusiness.widgets;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.melvelix.communitybusiness.model.BillDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

final class CancelConfirmListener implements DialogInterface.OnClickListener {
	
	final OrderListAdapter adapter;
	/**
	 * Status view and button are taken from the row's holder when the dialog was opened.
	 */
	private final TextView statusView;
	private final Button button;
	private final BillDetail bill;
	
	CancelConfirmListener(OrderListAdapter adapter, Button button, TextView statusView, BillDetail bill) {
		this.adapter = adapter;
		this.button = button;
		this.statusView = statusView;
		this.bill = bill;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		new ActionLoadTask(this.adapter, this.button, this.statusView, this.bill).execute(new String[] { ServerConfig.baseUrl + "/cgi-bin/bill/cancel_bill_v2" + AppConfig.getCommonParams(adapter.context) + "&billId=" + this.bill.getBillNumber() });
	}
}
