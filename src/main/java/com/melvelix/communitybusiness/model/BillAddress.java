package com.melvelix.communitybusiness.model;

/**
 * minDays and maxDays are set independently. Nothing keeps minDays at or below maxDays, so callers
 * must not assume that order.
 */
public final class BillAddress {
    int minDays;
    int maxDays;
    String carrier;
    String eta;
    String trackingNo;

    public final String getContacts() {
        return this.carrier;
    }

    public final void setContacts(String str) {

        this.carrier = str;
    }

    public final void setShopId(int n) {

        this.minDays = n;
    }

    public final String getContactNumber() {
        return this.eta;
    }

    public final void setContactNumber(String str) {

        this.eta = str;
    }

    public final void setSex(int n) {

        this.maxDays = n;
    }

    public final String getAddress() {
        return this.trackingNo;
    }

    public final void setAddress(String str) {

        this.trackingNo = str;
    }
}
