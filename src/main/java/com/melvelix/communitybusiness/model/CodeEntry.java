/*
 * Pairs an int code with its description text. Each is set and read on its own, starting at zero
 * and null.
 */
package com.melvelix.communitybusiness.model;

public final class CodeEntry {
    int code;
    String description;

    public final int getCode() {
        return this.code;
    }

    public final void setDescription(String str) {

        this.description = str;
    }

    public final void setCode(int n) {

        this.code = n;
    }

    public final String getDescription() {
        return this.description;
    }
}
