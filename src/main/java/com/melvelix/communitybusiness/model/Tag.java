/*
 * Wraps a single label string, which stays null until setLabel is called.
 */
package com.melvelix.communitybusiness.model;

public final class Tag {
    String label;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {

        this.label = str;
    }
}
