/*
 * Two-string notice holder whose field names don't match its accessors.
 */
package com.melvelix.communitybusiness.model;

/**
 * url is a plain String, and no format check is applied when it is set.
 */
public final class SystemNotice {
    /**
     * url backs getTitle and setTitle, and title backs getContent and setContent, so read the
     * values through the accessors, not the field names.
     */
    String url;
    String title;

    public final String getTitle() {
        return this.url;
    }

    public final void setTitle(String str) {

        this.url = str;
    }

    public final String getContent() {
        return this.title;
    }

    public final void setContent(String str) {

        this.title = str;
    }
}
