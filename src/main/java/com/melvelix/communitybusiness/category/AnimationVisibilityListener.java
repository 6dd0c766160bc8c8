/*
 * Listens to an animation on the product grid screen and hides the activity's flying image once
 * the animation ends. The start and repeat callbacks only log, and only when the debug flag is on.
 */
package com.melvelix.communitybusiness.category;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.melvelix.communitybusiness.util.AppConfig;

final class AnimationVisibilityListener implements Animation.AnimationListener {

	final ProductGridActivity activity;

	AnimationVisibilityListener(ProductGridActivity productGridActivity) {
		super();
		activity = productGridActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (AppConfig.DEBUG) {
			Log.d("animation", "onAnimationEnd");
		}
		// INVISIBLE rather than GONE keeps the image's space in the layout.
		activity.flyingImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		if (AppConfig.DEBUG) {
			Log.d("animation", "onAnimationRepeat");
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (AppConfig.DEBUG) {
			Log.d("animation", "onAnimationStart");
		}
	}
}
