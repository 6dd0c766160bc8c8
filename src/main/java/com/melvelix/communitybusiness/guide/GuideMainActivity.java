/*
 * Hosts the intro ViewPager. It builds a list of three page fragments from their getInstance
 * methods and a row of dot ImageViews, one dot per page, then hands the list to GuidePagerAdapter.
 * The dots array and dotsLayout are package-visible so that GuidePageChangeListener, which is
 * given this activity, can re-tint the dots and hide the row on page changes. The order of the
 * list decides which dot index stands for which page.
 */
package com.melvelix.communitybusiness.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.melvelix.communitybusiness.R;

import java.util.ArrayList;

public class GuideMainActivity extends FragmentActivity {
	
	private ViewPager viewPager;
	/**
	 * Raw list of Fragment objects, which the adapter casts back one by one.
	 */
	private ArrayList pages;
	private ImageView dotView;
	//为一切页面的小点状控件,后面用于对图片点击状态的改变时的指示 
    ImageView[] dots;
	ViewGroup dotsLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_index);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
		pages = new ArrayList();
		pages.add(GuideOneFragment.getInstance());
		pages.add(GuideTwoFragment.getInstance());
		// This page lands at index 2, where GuidePageChangeListener hides the dot row.
		pages.add(GuideFourFragment.getInstance());
		
		//维护一组小圆点，即一组ImageView,对应页面的个数
        dots = new ImageView[pages.size()];
        //找到布局中的线性布局用于放小圆点
        dotsLayout = (ViewGroup) findViewById(R.id.img_index_page);
        //根据需求动态地添加ImageView到这个空间
        for (int i = 0; i < pages.size(); i++) {
            //这里在页面上动态的添加一组相应页面数的ImageView,初始为不选中状态ic_dot2
            dotView = new ImageView(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            dotView.setPadding(10, 0, 10, 0);// 设置了边距
            // With adjustViewBounds on, each dot image is scaled to at most 47 px wide while
            // keeping its aspect ratio. The padding adds 10 px on each side.
            dotView.setMaxWidth(47);
            dotView.setAdjustViewBounds(true);
            dotView.setLayoutParams(lp);
            dots[i] = dotView;
            if (i==0) {//第一次打开页面时，选中第一个为选中状态
                dots[i].setImageResource(R.drawable.ic_dot1);
            }else {
                dots[i].setImageResource(R.drawable.ic_dot2);
            }
            // Dots are added in page order, so dots[i] is the i-th child this loop adds to the
            // layout.
            dotsLayout.addView(dots[i]);
        }
    	viewPager.setAdapter(new GuidePagerAdapter(this, getSupportFragmentManager(), pages));
    	// The change listener is attached only after this call, so the dot states set by hand
    	// above stand for the first page.
    	viewPager.setCurrentItem(0);
    	viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
}
