/*
 * A delivery community with an id, a name, an area id, free-text description and a longitude and
 * latitude pair. Each field has a plain getter and setter with no validation.
 */
package com.melvelix.communitybusiness.model;

/**
 * Fields are private; id defaults to 0 and description to null until set.
 */
public final class DeliveryCommunity {
    private int id;
    private String name;
    private double lng;
    private double lat;
    private int areaId;
    private String description;

    public final int getId() {
        return this.id;
    }

    public final void setName(String str) {

        this.name = str;
    }

    /**
     * lng and lat are doubles, so a decimal input such as 0.1 is stored as the nearest binary
     * value, not exactly.
     */
    public final void setLng(double d) {

        this.lng = d;
    }

    public final void setId(int n) {

        this.id = n;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDescription(String str) {

        this.description = str;
    }

    /**
     * lat and lng are set separately, so a caller that sets only one leaves the other at 0.0.
     * There is no range check, so values outside -90 to 90 are kept.
     */
    public final void setLat(double d) {

        this.lat = d;
    }

    public final void setAreaId(int n) {

        this.areaId = n;
    }

    public final double getLng() {
        return this.lng;
    }

    public final double getLat() {
        return this.lat;
    }

    public final int getAreaId() {
        return this.areaId;
    }

    public final String getDescription() {
        return this.description;
    }
}
