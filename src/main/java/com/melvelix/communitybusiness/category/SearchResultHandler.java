/*
 * Takes messages with what 1002 and arg1 0, appends the list in obj to the activity's products,
 * keeps the first arg2 as totalPages, refreshes totalItems and redraws the grid. Other messages
 * only reach the base Handler.
 */
package com.melvelix.communitybusiness.category;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class SearchResultHandler extends Handler {
	final SearchProductActivity activity;

	SearchResultHandler(SearchProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 1002:
			if (msg.arg1 == 0) {
				// Later pages keep the first page count.
				if (activity.totalPages == 0) {
					activity.totalPages = msg.arg2;
				}
				ArrayList list = (ArrayList) msg.obj;
				activity.products.addAll(list);
				activity.totalItems = activity.products.size();
				Log.d(activity.logTag, "mTotalPage:" + activity.totalPages
						+ "   mCountItem:" + activity.totalItems);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
