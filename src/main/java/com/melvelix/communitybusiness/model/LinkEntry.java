package com.melvelix.communitybusiness.model;

/**
 * url is a plain String, and no format check is applied when it is set.
 */
public final class LinkEntry {
    String url;
    String title;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String str) {

        this.url = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {

        this.title = str;
    }
}
