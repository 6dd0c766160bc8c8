/*
 * Shows unfinished bills as swipeable pages, each with a four-step progress track, above a row of
 * indicator dots. The constructor only copies the bills and hooks up the page-change listener; no
 * pages exist until refreshBills builds them, so getCount is 0 before that call. refreshBills
 * rebuilds bills, pageViews and dotViews together, and the acknowledge listener calls it again
 * after removing a bill. selectedIndex is shared with the listeners: the page listener writes it
 * on each selection, and refreshBills uses it to restore the position.
 */
package com.melvelix.communitybusiness.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.BillSummary;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class BillPagerAdapter extends PagerAdapter {
	
	/**
	 * Bills currently shown, in page order, without the wrap-around copies.
	 */
	ArrayList bills = new ArrayList();
	/**
	 * Holds count + 2 views after refreshBills: a copy of the last bill, each bill in turn, then a
	 * copy of the first bill.
	 */
	ArrayList pageViews  = new ArrayList();
	ViewPager pager;
	/**
	 * One dot per bill; dot i stands for page i + 1.
	 */
	ImageView[] dotViews;
	/**
	 * Pager position of the selected page; 1 is the first real bill.
	 */
	int selectedIndex = 1;
	private LayoutInflater inflater;
	Activity activity;
	private ViewGroup dotContainer;
	Handler handler;
	
	View.OnClickListener iknowListener = new BillIknowClickListener(this);
	View.OnClickListener itemListener = new BillItemClickListener(this);
	
	public BillPagerAdapter(ArrayList unfinishedBills, Handler handler,ViewPager pager, ViewGroup dotContainer, Activity activity) {
		Log.d("unfinishbill", "BillStateAdapter " + unfinishedBills.size());
		
		bills.addAll(unfinishedBills);
		this.activity = activity;
		this.dotContainer = dotContainer;
		this.handler = handler;
		this.pager = pager;
		// The listener reads pager, pageViews and dotViews from this adapter, and refreshBills
		// fills those later.
		this.pager.setOnPageChangeListener(new BillPageChangeListener(this));
		inflater = LayoutInflater.from(this.activity);
	}
	
	/**
	 * Inflates one page. position is the bill's index, shown 1-based, and a size of 1 leaves the
	 * number blank. Each later timestamp overwrites the track background, so the last filled step
	 * wins: a bill with stock-up and delivery times shows the delivery image. The acknowledge
	 * button is made visible only when a receive time exists.
	 */
	@SuppressLint("NewApi") 
	private View createBillView(BillSummary bill, int position, int size) {
		View convertView = inflater.inflate(R.layout.unfinished_bill_layout, null);
		TextView indexView = (TextView) convertView.findViewById(R.id.bill_bill_item_id);
		String billId = bill.getBillNumber();
		if (size == 1) {
			indexView.setText("");
		} else {
			indexView.setText(new StringBuilder().append(position + 1).toString());
		}
		
		View iknowButton = convertView.findViewById(R.id.bill_bill_item_iknow);
		TextView firstView = (TextView) convertView.findViewById(R.id.bill_bill_item_first_status);
		TextView secondView = (TextView) convertView.findViewById(R.id.bill_bill_item_second_status);
		TextView thirdView = (TextView) convertView.findViewById(R.id.bill_bill_item_third_status);
		
		TextView fourthView = (TextView) convertView.findViewById(R.id.bill_bill_item_fourth_status);
		View progressLayout = convertView.findViewById(R.id.bill_bill_item_bottom_layout);
		iknowButton.setOnClickListener(iknowListener);
		// The bill tags let the shared listeners tell which bill was tapped.
		iknowButton.setTag(bill);
		convertView.setOnClickListener(itemListener);
		convertView.setTag(bill);
		
		String firstStatus = bill.getCreateTime();
		if (!TextUtils.isEmpty(firstStatus)) {
			firstView.setText(BillPagerAdapter.formatTime(firstStatus));
			progressLayout.setBackground(activity.getResources().getDrawable(R.drawable.have_bill));
		}
		
		String secondStatusString = bill.getStockUpTime();
		if (!TextUtils.isEmpty(secondStatusString)) {
			secondView.setText(BillPagerAdapter.formatTime(secondStatusString));
			progressLayout.setBackground(activity.getResources().getDrawable(R.drawable.beihuo));
		}
		
		String thirdStatusString = bill.getDeliveryTime();
		if(!TextUtils.isEmpty(thirdStatusString)) {
			thirdView.setText(BillPagerAdapter.formatTime(thirdStatusString));
			progressLayout.setBackground(activity.getResources().getDrawable(R.drawable.peisong));
		}
		
		String fourthStatus = bill.getReceiveTime();
		if(!TextUtils.isEmpty(fourthStatus)) {
			fourthView.setText(BillPagerAdapter.formatTime(fourthStatus));
			progressLayout.setBackground(activity.getResources().getDrawable(R.drawable.shouhuo));
			iknowButton.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Keeps only the hour and minute of a full timestamp. Example: a time part of 14:05:30 gives
	 * 14:05. Text that cannot be parsed gives a single space, which still counts as non-empty
	 * text.
	 */
	private static String formatTime(String time) {
		Date date;
		String string = "";
		try {
			DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			date = inputFormat.parse(time);
			DateFormat outputFormat = new SimpleDateFormat("HH:mm");
			string = outputFormat.format(date);
			System.out.println(string);
			
		} catch (ParseException e) {
			e.printStackTrace();
			string = " ";
		}
		return string;
	}

	// number of pages, the two wrap-around copies included
	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = (View) pageViews.get(position);
		container.addView(v);
		return v;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which
		// refreshBills relies on because it replaces all page views.
		return POSITION_NONE;
	}
	
	public void refreshBills(ArrayList unbills) {
		Log.d("unfinishbill", "unbills.size:" + unbills.size());
		// The dot row is hidden for zero or one bill, also when the check below shows the pager
		// again.
		if (unbills.size() <= 1) {
			dotContainer.setVisibility(View.GONE);
		} else {
			dotContainer.setVisibility(View.VISIBLE);
		}
		bills.clear();
		pageViews.clear();
		
		bills.addAll(unbills);
		int count = unbills.size();
		Log.d("unfinishbill", "unbills。size：" + count);
		
		// Dots are rebuilt from scratch for the new count.
		dotViews = null;
		dotContainer.removeAllViews();
		dotViews = new ImageView[count];
		if (count != 0) {
			if (pager != null) {
				Log.d("mBillPager", "mBillPager gone");
				// Shows the pager again when bills arrive after an empty refresh has hidden it.
				if (!pager.isShown()) {
					pager.setVisibility(View.VISIBLE);
					if (count > 1) {
						dotContainer.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// the last bill is put in front and the first one at the end so the pager can wrap around
			pageViews.add(createBillView((BillSummary) unbills.get(count - 1), count - 1, count));
			// Example: with bills A, B and C the pages are C, A, B, C, A, and dot i is added with
			// page i + 1.
			for (int i = 0; i < count; i++)
			{
				pageViews.add(createBillView((BillSummary) unbills.get(i), i, count));
				
				ImageView dotView = new ImageView(activity);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dotView.setPadding(10, 0, 10, 0);
				dotView.setMaxWidth(47);
				dotView.setAdjustViewBounds(true);
				dotView.setLayoutParams(params);
				dotViews[i] = dotView;
				dotViews[i].setImageResource(R.drawable.guide_unselected);
				dotContainer.addView(dotViews[i]);
			}
			pageViews.add(createBillView((BillSummary) unbills.get(0), 0, count));
			
			// Kept within 1 to count. Example: with 3 bills, 3 stays and 4 becomes 1.
			if (selectedIndex > dotViews.length || selectedIndex < 1) {
				selectedIndex = 1;
			}
			// Lights the selected dot directly, since every dot was just created unselected.
			dotViews[selectedIndex - 1].setImageResource(R.drawable.bill_selece_status);
			pager.setCurrentItem(selectedIndex);
			Log.d("unfinishbill", unbills.size() + "  " + bills.size() +" " + pageViews.size());
			
			notifyDataSetChanged();
		} else {
			// With no bills, the pager and the dots are hidden.
			if (pager != null) {
				Log.d("unfinishbill", "mBillPager gone");
				pager.setVisibility(View.GONE);
				dotContainer.setVisibility(View.GONE);
			}
		}
	}
	
}
