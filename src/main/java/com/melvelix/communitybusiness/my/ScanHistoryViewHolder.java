/*
 * Holds the child views of one scan history row, so ScanHistoryAdapter looks them up once per
 * inflated row. getView rewrites all of them on every call because rows are recycled.
 */
package com.melvelix.communitybusiness.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

final class ScanHistoryViewHolder {
    final ScanHistoryAdapter adapter;

    ScanHistoryViewHolder(ScanHistoryAdapter scanHistoryAdapter) {
        adapter = scanHistoryAdapter;
    }

    MyNetworkImageView image;
    /** 描述文本. */
    TextView nameText;
    /** 价格文本. */
    TextView priceText;
    /** 左侧选择框. */
    CheckBox checkBox;
    /** 右侧删除选择区域. */
    LinearLayout deleteArea;
    /** 点击跳转区域. */
    View clickArea;
}
