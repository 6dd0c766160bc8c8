/*
 * An id and name pair: the id is stored in userId and the name in token, and both have getters and
 * setters.
 */
package com.melvelix.communitybusiness.model;

/**
 * userId defaults to 0 and token to null until set.
 */
public final class DictType {
    private int userId;
    private String token;

    public final int getId() {
        return this.userId;
    }

    public final void setName(String str) {

        this.token = str;
    }

    public final void setId(int n) {

        this.userId = n;
    }

    public final String getName() {
        return this.token;
    }
}
