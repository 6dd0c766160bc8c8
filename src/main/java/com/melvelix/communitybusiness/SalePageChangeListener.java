/*
 * Watches the sale page pager so that it wraps around at its ends, and shows the current page
 * number, counting from one, in activity.pageLabel.
 */
package com.melvelix.communitybusiness;

import android.support.v4.view.ViewPager;

final class SalePageChangeListener implements ViewPager.OnPageChangeListener {
    SalePageChangeListener(MainSalePageActivity activity) {
        this.dragging = false;
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

        switch (state) {
            // 滑动停止
            case ViewPager.SCROLL_STATE_IDLE:
                // Jumps to the other end only when a drag went idle without a settling phase: from
                // pager.getAdapter().getCount() - 1 to 0, or from 0 to pager.getAdapter().getCount() - 1.
                if (activity.pager.getCurrentItem() == activity.pager.getAdapter().getCount() - 1 && !dragging) {
                    activity.pager.setCurrentItem(0);
                } else if (activity.pager.getCurrentItem() == 0 && !dragging) {
                    activity.pager.setCurrentItem(activity.pager.getAdapter().getCount() - 1);
                }
                break;
            // 滑动开始
            case ViewPager.SCROLL_STATE_DRAGGING:
                // The flag becomes true only in a settling phase and a new drag clears it, so the
                // idle check can tell whether the last gesture settled.
                dragging = false;
                break;
            // 正在滑动
            case ViewPager.SCROLL_STATE_SETTLING:
                dragging = true;
                break;

        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Position 0 shows "the 1 page".
        activity.pageLabel.setText("the " + (position + 1) + " page");
    }

    /**
     * It starts false, so the pager going idle before any settle can trigger the wrap jump.
     */
    boolean dragging;

    final MainSalePageActivity activity;
}
