package com.melvelix.communitybusiness.model;

/**
 * minDays and maxDays are set independently. Nothing keeps minDays at or below maxDays, so callers
 * must not assume that order.
 */
public final class ShippingOption {
    int minDays;
    int maxDays;
    String carrier;
    String eta;
    String trackingNo;

    public final String getCarrier() {
        return this.carrier;
    }

    public final void setCarrier(String str) {

        this.carrier = str;
    }

    public final void setMinDays(int n) {

        this.minDays = n;
    }

    public final String getEta() {
        return this.eta;
    }

    public final void setEta(String str) {

        this.eta = str;
    }

    public final void setMaxDays(int n) {

        this.maxDays = n;
    }

    public final String getTrackingNo() {
        return this.trackingNo;
    }

    public final void setTrackingNo(String str) {

        this.trackingNo = str;
    }
}
