/*
 * Lists message templates for LeaveMessageActivity, reading straight from the list it was given.
 * Changes to that list, or to a template's enabled flag, show after notifyDataSetChanged. Enabled
 * templates get the selected background colour and the rest white. Every row also carries the line
 * drawable on its right.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.MessageTemplate;
import com.melvelix.communitybusiness.util.AppUtils;

import java.util.ArrayList;

/**
 * Rows are built fresh on every call. Each row carries its MessageTemplate in the tag, which
 * TemplateClickListener reads back.
 */
final class MessageTemplateAdapter extends BaseAdapter {
	/**
	 * The same list object the caller passed in, not a copy, so getItem returns its elements
	 * directly.
	 */
	ArrayList templateList;

	public MessageTemplateAdapter(LeaveMessageActivity activity, ArrayList templateList, Context context) {
		this.activity = activity;
		this.templateList = templateList;
		this.context = context;
	}

	public int getCount() {
		return this.templateList.size();
	}

	public Object getItem(int position) {
		return this.templateList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	Context context;
	final LeaveMessageActivity activity;
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = new TextView(context);

		MessageTemplate template = (MessageTemplate) templateList.get(position);

		// 45 dp turned into pixels for the row height.
		int dp45 = (int) AppUtils.dpToPx(activity, 45);
		view.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		view.setHeight(dp45);
		view.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		
		// TemplateClickListener toggles this flag and LeaveMessageHandler sets it, so the colour
		// shows the flags as of the last refresh.
		if (template.isEnabled()) {
			view.setBackgroundColor(activity.getResources().getColor(
					R.color.orderListItemBg_selected));
		} else {
			view.setBackgroundColor(activity.getResources().getColor(
					R.color.white));
		}
		view.setPadding(20, 0, 0, 0);
		view.setText(template.getText());
		view.setTag(template);

		Drawable lineDrawable = context.getResources().getDrawable(
				R.drawable.order_list_item_line);
		// setCompoundDrawables does not size drawables, so the bounds are set here from the
		// drawable's minimum width and height.
		lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(),
				lineDrawable.getMinimumHeight());
		view.setCompoundDrawables(null, null, lineDrawable, null);
		
		return view;
	}
}
