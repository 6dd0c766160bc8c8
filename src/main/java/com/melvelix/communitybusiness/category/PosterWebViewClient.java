/*
 * Keeps a PosterActivity and returns true for every URL load request, so the WebView does not
 * itself load links followed inside it.
 */
package com.melvelix.communitybusiness.category;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PosterWebViewClient extends WebViewClient {

	final PosterActivity activity;

	PosterWebViewClient(PosterActivity posterActivity) {
		super();
		activity = posterActivity;
	}

	@Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}
}
