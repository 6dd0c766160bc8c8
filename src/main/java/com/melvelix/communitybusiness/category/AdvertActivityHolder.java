/*
 * Keeps a fixed reference to an AdvertActivity. The package-visible constructor ignores its byte
 * argument and forwards to the private one.
 */
package com.melvelix.communitybusiness.category;

final class AdvertActivityHolder {

    final AdvertActivity activity;

    private AdvertActivityHolder(final AdvertActivity activity) {
        this.activity = activity;
    }

    AdvertActivityHolder(final AdvertActivity activity, byte unused) {
        this(activity);
    }

}
