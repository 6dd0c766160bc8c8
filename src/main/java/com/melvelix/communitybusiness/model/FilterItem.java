/*
 * A name and type pair for a filter option. The type is stored in timeout and has no getter.
 */
package com.melvelix.communitybusiness.model;

public final class FilterItem {
    private String name;
    private int timeout;

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {

        this.name = str;
    }

    /**
     * timeout is stored with no unit or range check.
     */
    public final void setType(int n) {

        this.timeout = n;
    }
}
