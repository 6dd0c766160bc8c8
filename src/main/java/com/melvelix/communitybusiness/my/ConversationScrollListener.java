/*
 * Keeps the last scroll state reported by the conversation list so onScroll can branch on it.
 * Until onScrollStateChanged fires, the stored value stays at its initial 0, which equals
 * SCROLL_STATE_IDLE.
 */
package com.melvelix.communitybusiness.my;

import android.widget.AbsListView;

final class ConversationScrollListener
                implements AbsListView.OnScrollListener {
    final ConversationActivity activity;
    /** 滚动状态. */
    private int scrollState;

    ConversationScrollListener(
            final ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }


    @Override
    public void onScroll(
        AbsListView view,
        int firstVisibleItem,
        int visibleItemCount,
        int totalItemCount) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            break;
        case SCROLL_STATE_FLING:
            break;
        default:
            break;
        }
    }

    @Override
    public void onScrollStateChanged(
        AbsListView view, int scrollState) {
        // The field shares this parameter's name, hence the explicit this.
        this.scrollState = scrollState;
    }

}
