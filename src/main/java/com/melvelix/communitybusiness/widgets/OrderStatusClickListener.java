/*
 * Handles the action button on an order row and acts only while the button's label is the cancel
 * text. It opens a dialog that cannot be dismissed without a choice. Its confirm button hands the
 * row's button, status view and bill to CancelConfirmListener, and its other button goes to
 * CancelDismissListener.
 */
package com.melvelix.communitybusiness.widgets;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.BillDetail;

final class OrderStatusClickListener implements View.OnClickListener {
	
	private final BillDetail bill;
	private final OrderViewHolder holder;
	final OrderListAdapter adapter;
	
	OrderStatusClickListener(OrderListAdapter adapter,OrderViewHolder holder, BillDetail bill) {
		this.adapter = adapter;
		this.holder = holder;
		this.bill = bill;
	}
	
	public final void onClick(View v) {
		// The choice rests on the button's label rather than on the bill's status, so any other
		// label makes the tap do nothing.
		String buttonName = holder.actionButton.getText().toString();
		
		// asks for confirmation before cancelling the bill
		if (buttonName.equals(adapter.context.getResources().getString(R.string.cancel))) {
			AlertDialog.Builder builder = new AlertDialog.Builder( adapter.context);
			builder.setTitle(adapter.context.getString(R.string.del_tips));
			TextView messageView = new TextView(adapter.context);
			// The message gets a fixed height of 100 pixels, centred.
			messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			messageView.setGravity(Gravity.CENTER);
			messageView.setText(adapter.context.getString(R.string.confirm_cancel_bill));
			messageView.setTextSize(20.0F);
			builder.setView(messageView);
			// Back presses and outside taps do not close the dialog, so the user must choose one
			// of the two buttons.
			builder.setCancelable(false);
			builder.setPositiveButton(adapter.context.getResources().getString(R.string.confirm), new CancelConfirmListener(adapter, holder.actionButton, holder.statusView, bill));
			builder.setNegativeButton(adapter.context.getResources().getString(R.string.bill_cancel), new CancelDismissListener(adapter));
			builder.create().show();
		}
	}
}
