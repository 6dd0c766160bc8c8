package com.melvelix.communitybusiness.model;

public final class AuthToken {
    private int expiry;
    private String value;

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String str) {

        this.value = str;
    }

    /**
     * expiry is a plain int, with no unit or range check applied.
     */
    public final void setExpiry(int n) {

        this.expiry = n;
    }
}
