/*
 * Dialog click handler bound to an OrderListAdapter; whatever button index arrives, it only
 * dismisses.
 */
package com.melvelix.communitybusiness.widgets;

import android.content.DialogInterface;

/**
 * The negative choice only closes the dialog. No request is sent.
 */
final class CancelDismissListener implements DialogInterface.OnClickListener {
	
	final OrderListAdapter adapter;
	
	CancelDismissListener(OrderListAdapter adapter) {
		this.adapter = adapter;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
