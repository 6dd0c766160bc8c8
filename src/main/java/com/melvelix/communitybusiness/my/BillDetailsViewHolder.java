/*
 * Holds the four child views of one bill-detail row, so BillDetailsAdapter looks them up only when
 * the row is first inflated.
 */
package com.melvelix.communitybusiness.my;

import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

final class BillDetailsViewHolder {
    final BillDetailsAdapter adapter;

    BillDetailsViewHolder(BillDetailsAdapter billDetailsAdapter) {
        adapter = billDetailsAdapter;
    }

    MyNetworkImageView image;
    TextView nameText;
    TextView priceText;
    TextView countText;
}
