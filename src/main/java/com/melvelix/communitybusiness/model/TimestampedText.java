/*
 * Pairs a long timestamp with a text string. The timestamp starts at zero and the text at null
 * until set.
 */
package com.melvelix.communitybusiness.model;

public final class TimestampedText {
    long timestamp;
    String text;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long j) {

        this.timestamp = j;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String str) {

        this.text = str;
    }
}
