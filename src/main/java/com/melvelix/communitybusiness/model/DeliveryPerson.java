package com.melvelix.communitybusiness.model;

/**
 * Both fields start null, and each setter replaces only its own field.
 */
public final class DeliveryPerson {
    String username;
    String password;

    public final void setFullName(String str) {

        this.username = str;
    }

    public final void setContactNumber(String str) {

        this.password = str;
    }
}
