package com.melvelix.communitybusiness.model;

/**
 * userId defaults to 0 and token to null until set.
 */
public final class SessionInfo {
    private int userId;
    private String token;

    public final int getUserId() {
        return this.userId;
    }

    public final void setToken(String str) {

        this.token = str;
    }

    public final void setUserId(int n) {

        this.userId = n;
    }

    public final String getToken() {
        return this.token;
    }
}
