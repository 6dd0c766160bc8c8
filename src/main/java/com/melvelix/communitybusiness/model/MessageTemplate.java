/*
 * A record with an id, text, a parameter value and an enabled flag, stored in code, name, priority
 * and enabled. Only the text and the enabled flag can be read back; the id and parameter value
 * have setters but no getters.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * enabled defaults to false and the int fields to 0, so a freshly built record reads as disabled.
 */
public final class MessageTemplate implements Serializable {
    int code;
    String name;
    int priority;
    boolean enabled;

    public final void setId(int n) {

        this.code = n;
    }

    public final String getText() {
        return this.name;
    }

    public final void setText(String str) {

        this.name = str;
    }

    public final void setIsParameter(int n) {

        this.priority = n;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean z) {

        this.enabled = z;
    }
}
