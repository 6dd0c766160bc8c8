/*
 * Starts a phone call to the number given at construction when the view is clicked. A null or
 * empty number makes the click do nothing.
 */
package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

final class ConversationCallListener implements View.OnClickListener {
    /** 电话号码. */
    private final String phone;
    final ConversationActivity activity;

    ConversationCallListener(
            final ConversationActivity conversationActivity, String phone) {
        activity = conversationActivity;
        this.phone = phone;
    }

    @Override
    public void onClick(final View v) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_CALL with a "tel:" URI places the call directly rather than opening the
            // dialer.
            Intent intent = new Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        }
    }
}
