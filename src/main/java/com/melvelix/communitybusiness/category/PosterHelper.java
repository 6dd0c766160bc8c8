/*
 * Keeps a PosterActivity reference; the package constructor ignores its byte argument and forwards
 * to the private one.
 */
package com.melvelix.communitybusiness.category;

final class PosterHelper {

	final PosterActivity activity;

	private PosterHelper(PosterActivity posterActivity) {
		super();
		activity = posterActivity;
	}

	PosterHelper(PosterActivity posterActivity, byte unused) {
		this(posterActivity);
	}

}
