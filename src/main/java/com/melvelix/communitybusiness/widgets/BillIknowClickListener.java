/*
 * Handles the acknowledge button on a received bill's page: the bill is dropped from the pager at
 * once, and the server is then told in a background request. The list is rebuilt locally before
 * the request starts, so the page disappears whatever the request's outcome.
 */
package com.melvelix.communitybusiness.widgets;

import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.BillSummary;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;

final class BillIknowClickListener implements View.OnClickListener{
	
	final BillPagerAdapter adapter;
	
	BillIknowClickListener(BillPagerAdapter adapter) {
		this.adapter = adapter;
    }
	
	@Override
    public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_bill_item_iknow:
			// Stepping the selection back keeps the pager near the removed page's neighbour.
			// Example: removing while on page 3 of 3 bills leaves 2, the last of the remaining 2.
			if (adapter.selectedIndex > 0) {
				adapter.selectedIndex--;
			}
			Log.d("unfinishbill", "mBillPager.getCurrentItem():" + adapter.pager.getCurrentItem() + "  mSelected:" + adapter.selectedIndex);
			BillSummary bill = (BillSummary) v.getTag();
			
			// The tag is the same BillSummary object that refreshBills put into bills, so remove
			// finds it by identity.
			adapter.bills.remove(bill);
			
			// A copy is needed because refreshBills clears bills before adding the passed list;
			// passing bills itself would empty it.
			ArrayList unbills = new ArrayList();
			unbills.addAll(adapter.bills);
			
			adapter.refreshBills(unbills);
			
			String url = ServerConfig.baseUrl + "/cgi-bin/bill/iknow_v2" + AppConfig.getCommonParams(adapter.activity) + "&billId=" + bill.getBillNumber();
			ApiRequestTask iknowTask = new ApiRequestTask(adapter.handler, url, 2019, adapter. activity);
			// The request runs on its own thread, keeping network work off the UI thread that
			// delivers the click.
			new Thread(iknowTask).start();
			break;
		default:
			break;
		}
	}
}
