/*
 * A name and code pair. The code is stored in expiry, and only the name can be read back.
 */
package com.melvelix.communitybusiness.model;

public final class DictEntry {
    private int expiry;
    private String value;

    public final String getName() {
        return this.value;
    }

    public final void setName(String str) {

        this.value = str;
    }

    /**
     * expiry is a plain int, with no unit or range check applied.
     */
    public final void setCode(int n) {

        this.expiry = n;
    }
}
