/*
 * Per-row cache of an order row's views for OrderListAdapter; every view field stays null until
 * the adapter assigns it.
 */
package com.melvelix.communitybusiness.widgets;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

//Helper class that holds an individual list row's views
final class OrderViewHolder {
 final OrderListAdapter adapter;

 OrderViewHolder(OrderListAdapter adapter) {
     this.adapter = adapter;
 }

 TextView titleView;
 TextView subtitleView;
 TextView timeView;
 TextView statusView;
 Button actionButton;
 LinearLayout container;
}
