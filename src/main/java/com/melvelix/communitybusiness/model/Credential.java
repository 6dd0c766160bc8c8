package com.melvelix.communitybusiness.model;

/**
 * Both fields start null, and each setter replaces only its own field.
 */
public final class Credential {
    String username;
    String password;

    public final void setUsername(String str) {

        this.username = str;
    }

    public final void setPassword(String str) {

        this.password = str;
    }
}
