package com.melvelix.communitybusiness;

final class SalePageAutoScroller implements Runnable {
    SalePageAutoScroller(MainSalePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Advances by one and wraps to 0 at pager.getAdapter().getCount(), then reposts itself, so it repeats
        // every 3000 ms.
        int i = activity.pager.getCurrentItem();
        if (i + 1 >= activity.pager.getAdapter().getCount()) {
            activity.pager.setCurrentItem(0);
        } else {
            activity.pager.setCurrentItem(i + 1);
        }
        MainSalePageActivity.autoScrollHandler.postDelayed(activity.autoScrollRunnable, 3000L);
    }

    final MainSalePageActivity activity;
}
