/*
 * For message 2008, arg1 0 hands the raw reply and this handler to
 * DictionaryResponseParser.parseDictionary. arg1 1 stores a list in activity.extStatuses and
 * builds the order fragment.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvelix.communitybusiness.response.DictionaryResponseParser;

import java.util.ArrayList;

final class OrderListHandler extends Handler {

	OrderListHandler(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2008:
			if (msg.arg1 == 0) {
				DictionaryResponseParser.parseDictionary(this,
						msg.obj.toString());
			} else if (msg.arg1 == 1) {
				// 成功
				activity.extStatuses = (ArrayList) msg.obj;
				Log.d("community2",
						"dictOrderStatus.size:" + activity.extStatuses.size());
				activity.initOrderFragment();
			}
			break;
		}
	}

	final MyOrderListActivity activity;
}
