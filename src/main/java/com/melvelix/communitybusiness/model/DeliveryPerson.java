/*
 * Name and phone of the person delivering a bill. Both can only be written here, since the class
 * has no getters.
 */
package com.melvelix.communitybusiness.model;

/**
 * Both fields start null, and each setter replaces only its own field.
 */
public final class DeliveryPerson {
    String fullName;
    String contactNumber;

    public final void setFullName(String str) {

        this.fullName = str;
    }

    public final void setContactNumber(String str) {

        this.contactNumber = str;
    }
}
