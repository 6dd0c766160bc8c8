/*
 * Lists orders as rows showing bill number, amount, creation time and a status text, with a cancel
 * button for early statuses. The status text comes from the two code lists given to the
 * constructor: the main status code picks an entry, and a nonzero extended status replaces its
 * text. Tapping a row opens the bill's details by its number, and the cancel button leads through
 * a confirmation dialog to a cancel request.
 */
package com.melvelix.communitybusiness.widgets;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.CodeEntry;
import com.melvelix.communitybusiness.model.BillDetail;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Rows come from BillDetail entries. Both status lists hold CodeEntry items mapping a code to
 * its description.
 */
public final class OrderListAdapter extends BaseAdapter {
	
	/**
	 * One BillDetail per row, in display order.
	 */
	ArrayList orders;
	Context context;
	ArrayList orderStatuses;
	ArrayList extStatuses;
	
	/**
	 * One listener serves every row; it reads the bill number from the row container's tag.
	 */
	View.OnClickListener rowClickListener = new OrderItemClickListener(this);
	
	public OrderListAdapter(Context context, ArrayList orders, ArrayList statusList, ArrayList extStatusList) {
		super();
		this.orders = orders;
		this.context = context;
		this.orderStatuses = statusList;
		this.extStatuses = extStatusList;
		
		Log.d("community2", "orderListAdapter SimpleOrderObject:" + orders.size());
		Log.d("community2", "orderStatusList:" + statusList.size());
		for (Iterator iterator = statusList.iterator(); iterator.hasNext();) {
			CodeEntry codeEntry = (CodeEntry) iterator.next();
			Log.d("community2", "orderStatuCode==:" + codeEntry.getCode() + "  name==" + codeEntry.getDescription());
		}
		Log.d("community2", "extStatus:" + extStatusList.size());
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Views are found once per inflated row and kept in the OrderViewHolder. Listeners and tags are set
	 * on every bind because a recycled row shows another order.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			holder = new OrderViewHolder(this);
			holder.container = (LinearLayout)convertView.findViewById(R.id.listing_item_container);
			holder.titleView = (TextView)convertView.findViewById(R.id.bill_bill_item_id);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.classify_items_name_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.classify_items_time_title);
			holder.statusView = (TextView) convertView.findViewById(R.id.classify_items_flag_tv);
			holder.actionButton = (Button) convertView.findViewById(R.id.classify_cancel_bill);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder)convertView.getTag();
		}
		BillDetail order = (BillDetail) orders.get(position);
		String orderTitle = order.getBillNumber();
		holder.titleView.setText(new StringBuilder().append(context.getResources().getString(R.string.bill_id)).append(":").append(orderTitle).toString());
		// Shown as getTotalPrice() divided by 100. Example: 1250 shows as 12.5.
		holder.subtitleView.setText(new StringBuilder().append(context.getResources().getString(R.string.bill_money)).append(":").append(order.getTotalPrice() / 100.0F).toString());
		holder.timeView.setText(new StringBuilder().append(context.getResources().getString(R.string.bill_time)).append(":").append(order.getCreateTime()).toString());
		int billStatusId = order.getBillStatus();
		int extId = order.getExtBillStatus();
		Log.d("community2", "billStatusId  extId===>" + billStatusId + "   " + extId);
		// Empty text when no entry matches.
		String statusName = getBillStatusName(billStatusId,extId);
		
		// only bills in status 0 to 3 can still be cancelled
		if (billStatusId == 0
				|| billStatusId == 1
				|| billStatusId == 2 || billStatusId == 3) {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(context.getResources().getString(R.string.cancel));
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the row.
			holder.actionButton.setVisibility(View.INVISIBLE);
		}
		
		holder.statusView.setText(statusName);
		// A fresh listener on each bind captures this row's order, since the holder is reused for
		// other orders.
		holder.actionButton.setOnClickListener(new OrderStatusClickListener( this, holder, order ));
		holder.container.setTag(orderTitle);
		holder.container.setOnClickListener(rowClickListener);
		return convertView;
	}
	
	/**
	 * Linear search that returns the first matching description, or an empty string when no code
	 * matches.
	 */
	private String getExtStatusName(int extId) {
		Log.d("community2", "extId===>"+extId);
		String nameString = "";
		for (Iterator iterator = this.extStatuses.iterator(); iterator.hasNext();) 
		{
			CodeEntry codeEntry = (CodeEntry) iterator.next();
			Log.d("community2", "extStatus:"+codeEntry.getCode() +"  "+codeEntry.getDescription());
			if (extId == codeEntry.getCode()) {
				nameString = codeEntry.getDescription();
				break;
			}
		}
		return nameString;
	}
	
	/**
	 * The extended lookup happens only when the main code matched. Example: status 2 with extended
	 * 0 gives entry 2's text; status 2 with extended 5 gives extended entry 5's text, or empty if
	 * 5 is not listed; an unlisted status gives empty whatever the extended value.
	 */
	private String getBillStatusName(int statusId, int extStatus) {
		String statusNameString = "";
		Iterator iterator = this.orderStatuses.iterator();
		while (iterator.hasNext()) {
			CodeEntry codeEntry = (CodeEntry) iterator.next();
			if (statusId != codeEntry.getCode()) {
				continue;
			}
			if (AppConfig.DEBUG) {
				Log.d(AppConfig.TAG, "billStatusId==>"
						+ "billStatusId:" + statusId);
			}
			statusNameString = codeEntry.getDescription();
			if (extStatus != 0) {
				statusNameString = getExtStatusName(extStatus);
			}
			Log.d("community2", "statusNameString===>"+statusNameString);
			break;
		}
		return statusNameString;
	}
	
}
