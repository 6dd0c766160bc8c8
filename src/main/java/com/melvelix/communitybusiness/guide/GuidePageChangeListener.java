/*
 * Keeps GuideMainActivity's dot row in step with the pager by reading and changing the activity's
 * dots and dotsLayout fields.
 */
package com.melvelix.communitybusiness.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melvelix.communitybusiness.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideMainActivity activity;

	GuidePageChangeListener(GuideMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/*
	 * 用于显示当前滑动的页数 遍历全部页面,如果是被选中的图片设置为点，否则设置为圆圈
	 */

	@Override
	public void onPageSelected(int position) {
		// Every dot is first set to ic_dot1, then every dot except the selected one goes back to
		// ic_dot2. For position 1 of three, dots 0 and 2 end as ic_dot2 and dot 1 as ic_dot1.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[i].setImageResource(R.drawable.ic_dot1);
			if (position != i) {
				activity.dots[i].setImageResource(R.drawable.ic_dot2);
			}
		}
		// Page 2 is the third and last page in the list. The dot row is made invisible there and
		// shown on every other page.
		if (position==2) {
			activity.dotsLayout.setVisibility(View.INVISIBLE);
		}else {
			activity.dotsLayout.setVisibility(View.VISIBLE);
		}
	}

}
