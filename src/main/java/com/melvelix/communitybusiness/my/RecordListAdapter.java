/*
 * Lists the activity's recording paths as text rows. The count and each row read
 * activity.recordPaths at call time, so calling notifyDataSetChanged is enough to show changes to
 * that list.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;

final class RecordListAdapter extends BaseAdapter {
    /** 布局视图. */
    LayoutInflater inflater;

    final RecordActivity activity;
    /**
     * 构造函数.
     * @param context 上下文环境
     */
    public RecordListAdapter(RecordActivity recordActivity, Context context) {
        activity = recordActivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.recordPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, not a path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.item_voicelist, null);
        TextView pathText = (TextView) view.findViewById(R.id.item_text);
        // The row shows the full path string.
        pathText.setText(activity.recordPaths.get(position));
        return view;
    }
}
