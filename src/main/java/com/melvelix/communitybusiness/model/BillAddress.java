/*
 * Holds the delivery details attached to a bill. shopId and sex have setters but no getters, so
 * code outside the package can write them but not read them back.
 */
package com.melvelix.communitybusiness.model;

/**
 * The delivery address of a bill: shop id (sid), sex, contacts, contact number and address.
 */
public final class BillAddress {
    int shopId;
    int sex;
    String contacts;
    String contactNumber;
    String address;

    public final String getContacts() {
        return this.contacts;
    }

    public final void setContacts(String str) {

        this.contacts = str;
    }

    public final void setShopId(int n) {

        this.shopId = n;
    }

    public final String getContactNumber() {
        return this.contactNumber;
    }

    public final void setContactNumber(String str) {

        this.contactNumber = str;
    }

    /**
     * sex is stored as a plain int with no range check.
     */
    public final void setSex(int n) {

        this.sex = n;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String str) {

        this.address = str;
    }
}
