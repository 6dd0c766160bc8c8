/*
 * Binds each entry of ManageAddressActivity.addresses to a recycled row view, reading the
 * activity's addresses, selectedAddresses, selectMode and deleteMode afresh on every getView call,
 * so callers change those fields and then call notifyDataSetChanged. The three listeners are built
 * once and shared by every row; each finds its DeliveryAddress through the tag of the view it is
 * attached to, which getView resets on every bind. Rows for selected addresses get a checked box
 * and a colored prefix.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.DeliveryAddress;

/**
 * Shows activity.addresses in the product_item1 layout. The contact text holds the contacts and the
 * phone text the contact number.
 */
final class AddressListAdapter extends BaseAdapter {
	
    /**
     * Source of the row data and mode flags; the listeners reach the activity through this field.
     */
    final ManageAddressActivity activity;
    View.OnClickListener deleteClickListener;
    CompoundButton.OnCheckedChangeListener checkedListener;
    View.OnClickListener editClickListener;
    Context context;

    AddressListAdapter(ManageAddressActivity manageAddressActivity, Context context) {
    	// The listeners only store this adapter, so creating them before activity is assigned
    	// works; they read adapter.activity only when an event fires.
    	AddressListAdapter.this.deleteClickListener = new AddressDeleteClickListener(AddressListAdapter.this);
    	AddressListAdapter.this.checkedListener = new AddressCheckedListener(AddressListAdapter.this);
    	AddressListAdapter.this.editClickListener = new AddressEditClickListener(AddressListAdapter.this);
    	
        this.activity = manageAddressActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.activity.addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when addresses are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	AddressItemHolder itemHolder;
        if (convertView == null) {
            // Inflated with a null parent; the holder saves the lookups so recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.product_item1, null);
            itemHolder = new AddressItemHolder(this);
            itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            itemHolder.addressText = (TextView) convertView.findViewById(R.id.product_name);
            itemHolder.icon = (ImageView) convertView.findViewById(R.id.product_icon);
            itemHolder.contactText = (TextView) convertView.findViewById(R.id.product_price);
            itemHolder.phoneText = (TextView) convertView.findViewById(R.id.product_count);
            itemHolder.container = (LinearLayout) convertView.findViewById(R.id.item_container);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (AddressItemHolder) convertView.getTag();
        }
        DeliveryAddress address = this.activity.addresses.get(position);
        // Tags are set on every bind because a recycled row may still carry the address of the row
        // it showed before.
        itemHolder.checkBox.setTag(address);
        if (this.activity.selectedAddresses.contains(address)) {
            itemHolder.checkBox.setChecked(true);
            String defaultName = "[默认]" + address.getAddress();
            SpannableString ss = new SpannableString(defaultName);
            // The span runs from index 0 up to but not including 3, coloring the first three
            // characters of the prefix in rgb(254, 119, 2).
            ss.setSpan(new ForegroundColorSpan(Color.rgb(254, 119, 2)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.addressText.setText(ss);
        } else {
            itemHolder.addressText.setText(address.getAddress());
            itemHolder.checkBox.setChecked(false);
        }
        itemHolder.checkBox.setOnCheckedChangeListener(this.checkedListener);
        // selectMode hides the edit icon; deleteMode also shows the delete container; otherwise
        // the icon shows and the container is hidden.
        if (this.activity.selectMode) {
            itemHolder.icon.setVisibility(View.GONE);
        } else if (this.activity.deleteMode) {
            itemHolder.icon.setVisibility(View.GONE);
            itemHolder.container.setVisibility(View.VISIBLE);
        } else {
            itemHolder.icon.setVisibility(View.VISIBLE);
            itemHolder.container.setVisibility(View.GONE);
        }
        // Set on every row whatever its checked state, so selection shows only through the address
        // prefix.
        itemHolder.checkBox.setVisibility(View.INVISIBLE);
        itemHolder.icon.setOnClickListener(this.editClickListener);
        itemHolder.icon.setTag(address);
        itemHolder.contactText.setText(address.getContacts());
        itemHolder.phoneText.setText(address.getContactNumber());
        itemHolder.container.setTag(address);
        itemHolder.container.setOnClickListener(this.deleteClickListener);
        return convertView;
    }
}
