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
    public final void setValue(double d) {

        this.value = d;
    }

    public final void setCode(int n) {

        this.code = n;
    }

    public final String getName() {
        return this.name;
    }

    public final void setUnit(String str) {

        this.unit = str;
    }

    public final void setWeight(double d) {

        this.weight = d;
    }

    public final void setCount(int n) {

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
