package com.melvelix.communitybusiness.model;

/**
 * Fields are private; code defaults to 0 and unit to null until set.
 */
public final class Measurement {
    private int code;
    private String name;
    private double value;
    private double weight;
    private int count;
    private String unit;

    public final int getCode() {
        return this.code;
    }

    public final void setName(String str) {

        this.name = str;
    }

    /**
     * value and weight are doubles, so a decimal input such as 0.1 is stored as the nearest binary
     * value, not exactly.
     */
    public final void setLng(double d) {

        this.value = d;
    }

    public final void setId(int n) {

        this.code = n;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDescription(String str) {

        this.unit = str;
    }

    public final void setLat(double d) {

        this.weight = d;
    }

    public final void setAreaId(int n) {

        this.count = n;
    }

    public final double getValue() {
        return this.value;
    }

    public final double getWeight() {
        return this.weight;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getUnit() {
        return this.unit;
    }
}
