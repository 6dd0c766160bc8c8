/*
 * Keeps the bill pager's wrap-around and its indicator dots in step with the page shown. The
 * adapter's first and last pages are copies, so a scroll coming to rest on either is redirected
 * without animation to the real page. The selected position is stored in the adapter for the
 * acknowledge handler and refreshBills.
 */
package com.melvelix.communitybusiness.widgets;

import android.support.v4.view.ViewPager;

import com.melvelix.communitybusiness.R;

final class BillPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final BillPagerAdapter adapter;
	
	BillPageChangeListener(BillPagerAdapter adapter) {
		this.adapter = adapter;
    }
	
	@Override
    public final void onPageScrollStateChanged(int state) {
	}
	
	// once scrolling settles on a wrap-around copy, jumps to the real page it stands for
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (0 == positionOffset) {
			if (0 == position) {
				// Example: with 3 bills there are 5 pages, so copy 0 jumps to page 3, the real
				// last bill, and copy 4 jumps to page 1.
				this.adapter.pager.setCurrentItem(this.adapter.pageViews.size() - 2, false);
			} else if (position == this.adapter.pageViews.size() - 1) {
				this.adapter.pager.setCurrentItem(1, false);
			}
		}
	}

	// remembers the selected page and highlights its indicator dot
	@Override
	public final void onPageSelected(int position) {
		adapter.selectedIndex = position;
		// Copy pages leave the dots unchanged; page p lights dot p - 1, so page 1 lights the first
		// dot.
		if (position == 0 || position == this.adapter.pageViews.size() - 1) {
			return;
		} else {
			for (int i = 0; i < this.adapter.dotViews.length; i++) {
				if (position - 1 == i) {
					this.adapter.dotViews[i].setImageResource(R.drawable.bill_selece_status);
				} else {
					this.adapter.dotViews[i].setImageResource(R.drawable.guide_unselected);
				}
			}
		}
	}
}
