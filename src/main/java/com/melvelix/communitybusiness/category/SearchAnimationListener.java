/*
 * Follows the fly-to-cart animation from SearchProductActivity.flyToCart. Start and repeat only
 * log when AppConfig.DEBUG is set, and the end hides flyImage, so the flying copy disappears once
 * the move is done.
 */
package com.melvelix.communitybusiness.category;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.melvelix.communitybusiness.util.AppConfig;

final class SearchAnimationListener implements Animation.AnimationListener {

	final SearchProductActivity activity;

	SearchAnimationListener(SearchProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (AppConfig.DEBUG)
			Log.d("animation", "onAnimationStart");
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		if (AppConfig.DEBUG)
			Log.d("animation", "onAnimationRepeat");
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (AppConfig.DEBUG)
			Log.d("animation", "onAnimationEnd");
		activity.flyImage.setVisibility(View.INVISIBLE);

	}
}
