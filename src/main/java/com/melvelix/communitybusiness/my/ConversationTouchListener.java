/*
 * Drives a pull-down refresh header above the conversation list by changing the header's top
 * padding as the finger moves. ACTION_DOWN stores the start Y in the activity. ACTION_MOVE
 * stretches the header while the list is at its first row, and ACTION_UP either collapses the
 * header or restores its padding. All state lives on the activity (touchStartY, refreshHeader,
 * refreshHeaderHeight, headerPaddingTop), so the activity must set these before touches arrive.
 */
package com.melvelix.communitybusiness.my;

import android.view.MotionEvent;
import android.view.View;

final class ConversationTouchListener
        implements View.OnTouchListener {
    final ConversationActivity activity;

    ConversationTouchListener(
        final ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public boolean onTouch(
            final View v, final MotionEvent event) {
        // With fewer than two adapter items the gesture is left alone and the header is not
        // changed.
        if (activity.listView.getAdapter()
                .getCount() < 2) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 手指按下时记下Y坐标
            activity.touchStartY
                = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            int historySize
                = event.getHistorySize();
            // Each batched historical sample since the last event is applied in turn, so the
            // header follows the finger's path rather than only its last point.
            for (int i = 0; i < historySize; i++) {
                if (activity.listView
                        .getFirstVisiblePosition()
                        == 0) {
                    //ListView在y轴上滑动的距离
                    int delta = (int) event
                            .getHistoricalY(i)
                            - activity.touchStartY
                            - activity.refreshHeaderHeight;
                        // The pull is damped by 1.7. With touchStartY 100, sample Y 300 and header
                        // height 60, delta is 140 and the top padding becomes 82. A pull of 30
                        // gives delta -30 and padding -17, so the header stays partly hidden until
                        // the pull exceeds the header height.
                        int height
                        = (int) (delta / 1.7);
                    //  调整头部的上边Padding，产生下拉效果
                    activity.refreshHeader
                        .setVisibility(
                            View.VISIBLE);
                    activity.refreshHeader
                        .setPadding(
                            activity.refreshHeader
                                .getPaddingLeft(),
                                height,
                                activity.refreshHeader
                                .getPaddingRight(),
                                activity.refreshHeader
                                .getPaddingBottom());
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            // 触模结束
            if (activity.listView
                    .getFirstVisiblePosition() == 0) {
                // 有滑动到最上面了
                if (activity.refreshHeader.getBottom()
                        < activity.refreshHeaderHeight + 20
                    && activity.refreshHeader.getTop() <= 0) {
                    // When the header's bottom is below its height plus 20 and its top is at or
                    // above the list top, the pull counts as too short: the list jumps to row 1
                    // and the header is hidden with a top padding of minus its height.
                    activity.listView
                        .setSelection(1);
                    activity.refreshHeader
                        .setVisibility(
                            View.GONE);
                    activity.refreshHeader.setPadding(
                        activity.refreshHeader.getPaddingLeft(),
                        -activity
                            .refreshHeaderHeight,
                        activity.refreshHeader.getPaddingRight(),
                        activity.refreshHeader.getPaddingBottom());
                } else {
                    //  Restore the padding
                    activity.refreshHeader
                        .setVisibility(
                            View.VISIBLE);
                    // Otherwise the header stays visible and its top padding goes back to
                    // headerPaddingTop.
                    activity.refreshHeader.setPadding(
                        activity.refreshHeader.getPaddingLeft(),
                        activity.headerPaddingTop,
                        activity.refreshHeader.getPaddingRight(),
                        activity.refreshHeader.getPaddingBottom());
                }
            }
            break;
        default:
            break;
        }
        // Returning false lets the list still receive every event and scroll normally.
        return false;
    }
}
