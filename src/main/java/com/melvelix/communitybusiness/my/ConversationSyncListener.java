package com.melvelix.communitybusiness.my;

import com.umeng.fb.model.Conversation;

import java.util.List;

/**
 * 同步Listener
 */
final class ConversationSyncListener
        implements Conversation.SyncListener {
    final ConversationActivity activity;

    ConversationSyncListener(
            final ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    /**
     * After sending a user reply to the server,
     * this function will be called.
     */
    @Override
    public void onSendUserReply(
            final List replyList) {
        // Redraws the list after a user reply is sent.
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Developer replies cause no update here.
     */
    @Override
    public void onReceiveDevReply(
            final List dateChangeList) {
    }
}
