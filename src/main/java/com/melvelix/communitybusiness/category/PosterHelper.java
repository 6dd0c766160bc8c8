package com.melvelix.communitybusiness.category;

/**
 * Only holds a reference back to the poster activity.
 */
final class PosterHelper {

	final PosterActivity activity;

	private PosterHelper(PosterActivity posteractivity) {
		super();
		activity = posteractivity;
	}

	/**
	 * The byte argument is ignored.
	 */
	PosterHelper(PosterActivity posteractivity, byte b) {
		this(posteractivity);
	}

}
