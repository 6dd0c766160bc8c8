package com.melvelix.communitybusiness.category;

final class WebBridge {

    final AdvertActivity activity;

    private WebBridge(final AdvertActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte is ignored. It only makes the private constructor reachable.
     */
    WebBridge(final AdvertActivity activity, byte unused) {
        this(activity);
    }

}
