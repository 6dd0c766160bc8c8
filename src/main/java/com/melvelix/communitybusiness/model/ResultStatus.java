package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID. enabled starts false, code and count start at 0, and
 * message is null until set.
 */
public final class ResultStatus implements Serializable {
    int code;
    String message;
    int count;
    boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setMessage(String str) {

        this.message = str;
    }

    public final void setEnabled(boolean z) {

        this.enabled = z;
    }

    public final void setCode(int n) {

        this.code = n;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCount(int n) {

        this.count = n;
    }

    public final int getWeight() {
        return this.count;
    }

    public final String getMessage() {
        return this.message;
    }
}
