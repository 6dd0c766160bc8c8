/*
 * A category record with an id, a name, a weight and an enabled flag. The accessors use different
 * names from the fields: code is the category id, message the name and count the weight.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID. enabled starts false, code and count start at 0, and
 * message is null until set.
 */
public final class Category implements Serializable {
    int code;
    String message;
    int count;
    boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setCategoryName(String str) {

        this.message = str;
    }

    public final void setEnabled(boolean z) {

        this.enabled = z;
    }

    public final void setCategoryId(int n) {

        this.code = n;
    }

    public final int getCategoryId() {
        return this.code;
    }

    /**
     * The weight is stored as given; no ordering or range is applied here.
     */
    public final void setWeight(int n) {

        this.count = n;
    }

    public final int getWeight() {
        return this.count;
    }

    public final String getCategoryName() {
        return this.message;
    }
}
