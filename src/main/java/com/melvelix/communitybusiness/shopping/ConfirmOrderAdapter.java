package com.melvelix.communitybusiness.shopping;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter for ConfirmOrderActivity. Each row is checked when its key equals activity.payType.
 */
final class ConfirmOrderAdapter extends BaseAdapter {

	ConfirmOrderAdapter(ConfirmOrderActivity activity,
			ArrayList payModes, Context context) {
		this.activity = activity;
		this.payModes = payModes;
		this.context = context;
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final int getCount() {
		return this.payModes.size();
	}

	ArrayList payModes;
	Context context;
	final ConfirmOrderActivity activity;

	/**
	 * Recycled rows keep their PayModeViewHolder in the view tag, so views are looked up only when a row
	 * is first inflated.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		PayModeViewHolder viewholder;
		if (view == null) {
			viewholder = new PayModeViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.dialog_default_pay_mode_item, null);
			viewholder.checkBox = (CheckBox) view
					.findViewById(R.id.defaultRadio);
			viewholder.textView = (TextView) view
					.findViewById(R.id.defaultPayTv);
			view.setTag(viewholder);
		} else {
			viewholder = (PayModeViewHolder) view.getTag();
		}

		Map content = (Map) payModes.get(i);

		String name = null;
		int payType = 0;
		
		// Each item is a Map from Integer key to String label. Only the last entry survives the
		// loop. An empty map leaves name null and payType 0.
		for (Iterator iterator = content.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			payType = (Integer) entry.getKey();
			name = (String) entry.getValue();
		}

		viewholder.textView.setText(name);
		Log.d("community2","mWhichMode=="+activity.payType);
		// Both branches set the check and the colour, because a recycled row still carries the
		// previous row's state.
		if (activity.payType==payType) {
			viewholder.checkBox.setChecked(true);
			viewholder.textView
					.setTextColor(activity
							.getResources()
							.getColor(
									R.color.defaultpay_list_textcolor_selected));
		} else {
			viewholder.checkBox.setChecked(false);
			viewholder
					.textView
					.setTextColor(activity.getResources().getColor(
							R.color.defaultpay_list_textcolor));
		}

		return view;
	}
}
