/*
 * Reacts to the fly-to-cart animation: start and repeat only log when AppConfig.DEBUG is set, and
 * the end hides the activity's flying image.
 */
package com.melvelix.communitybusiness;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.melvelix.communitybusiness.util.AppConfig;

/**
 * 飞入购物车动画的监听
 */
final class BargainGridAnimationListener implements Animation.AnimationListener {
	final MainBargainGridActivity activity;
	BargainGridAnimationListener(MainBargainGridActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (AppConfig.DEBUG) {
			Log.d(AppConfig.TAG, "onAnimationStart");
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		if (AppConfig.DEBUG) {
			Log.d(AppConfig.TAG, "onAnimationRepeat");
		}
	}

	/**
	 * INVISIBLE hides the flying image but keeps its space in the layout.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (AppConfig.DEBUG) {
			Log.d(AppConfig.TAG, "onAnimationEnd");
		}
		//动画播放完毕
		activity.flyImage.setVisibility(View.INVISIBLE);// 动画完毕,隐藏飞行图片
	}
	
}
