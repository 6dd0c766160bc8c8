/*
 * Closes the conversation screen with a plain finish when its view is clicked.
 */
package com.melvelix.communitybusiness.my;

import android.view.View;

final class ConversationBackListener
        implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationBackListener(final ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
