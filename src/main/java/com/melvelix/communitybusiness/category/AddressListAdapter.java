/*
 * Feeds PopAddressActivity's shared addresses list into a ListView, one pop_address_item row per
 * address. Rows are recycled through an AddressItemHolder kept in each row's tag. Each clickable
 * view in a row is tagged with its DeliveryAddress, so the single listener instances below can
 * tell which address was touched. The adapter keeps no copy of the data: getCount and getItem read
 * the activity's list on each call, so any change to that list must be followed by
 * notifyDataSetChanged.
 */
package com.melvelix.communitybusiness.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.DeliveryAddress;

final class AddressListAdapter extends BaseAdapter {

    Context context;
    final PopAddressActivity activity;

    /**
     * One listener instance of each kind is shared by every row. They find their address through
     * the view tag, not through a position.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new AddressCheckListener(this);
    View.OnClickListener itemClickListener = new AddressItemClickListener(this);
    View.OnClickListener editListener = new AddressClickListener(this);
    View.OnClickListener layoutClickListener = new PopAddressClickListener(this);

    private AddressListAdapter(final PopAddressActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Forwards to the private constructor and ignores the byte argument. PopAddressHandler builds
     * the adapter through this constructor.
     */
    AddressListAdapter(PopAddressActivity activity, Context context, byte unused) {
        this(activity, context);
    }

    @Override
    public final int getCount() {
        return activity.addresses.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.addresses.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is just the position, so ids shift when an address is removed from the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AddressItemHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent and is then stored with its holder, so later
            // binds only need the cast on the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_address_item, null);
            holder = new AddressItemHolder(this);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.imgDefult);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.item_content);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_text_contenet);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
            holder.contactView = (TextView) convertView.findViewById(R.id.price);
            holder.phoneView = (TextView) convertView.findViewById(R.id.item_text_content1);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.layoutbtm);

            convertView.setTag(holder);
        } else {
            holder = (AddressItemHolder)convertView.getTag();
        }

        DeliveryAddress address = (DeliveryAddress)activity.addresses.get(position);

        // Tags and checked state are set again on every bind because a recycled row may have shown
        // a different address before.
        holder.checkBox.setTag(address);
        // Only isDefault 1 counts as checked. Any other value, such as the 2 set by
        // AddressCheckListener, clears the box.
        if (address.getIsDefault() == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The checkbox gets the item click listener, so tapping it selects the address the same
        // way tapping the row content does.
        holder.checkBox.setOnClickListener(itemClickListener);

        holder.addressView.setText(address.getAddress());

        // GONE keeps the edit icon hidden, so its listener cannot fire from this
        // row.
        holder.imageView.setVisibility(View.GONE);
        holder.imageView.setOnClickListener(editListener);
        holder.imageView.setTag(address);

        holder.contactView.setText(address.getContacts());

        holder.phoneView.setText(address.getContactNumber());

        // The bottom strip has its own listener but the same DeliveryAddress tag.
        holder.bottomLayout.setTag(address);
        holder.bottomLayout.setOnClickListener(layoutClickListener);

        holder.container.setTag(address);
        holder.container.setOnClickListener(itemClickListener);

        return convertView;
    }

}
