/*
 * Serializable record of one scanned product: each setter writes one private field and each getter
 * reads one back. Five of the ten fields have a setter but no getter here, so their values leave
 * this class only through serialization.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so adding, removing or retyping any
 * field changes the computed UID and streams written before the change no longer deserialize.
 */
public final class ScanRecord implements Serializable {
    /**
     * The field names don't follow the accessors: count backs the scan id, level backs the product
     * id and timestamp backs the barcode.
     */
    private int count;
    private int level;
    private long timestamp;
    private int status;
    /**
     * title backs the product name, width and height hold the category and image ints, and color
     * and label hold the brand and scan time, all stored as given.
     */
    private String title;
    private int width;
    private int height;
    /**
     * Stored as a float, so only about seven significant decimal digits are kept.
     */
    private float ratio;
    private String color;
    private String label;

    public final int getScanId() {
        return this.count;
    }

    public final void setScanId(int n) {

        this.count = n;
    }

    public final int getProductId() {
        return this.level;
    }

    public final void setProductId(int n) {

        this.level = n;
    }

    /**
     * The barcode is held as a long, so a printed code with leading zeros loses them.
     */
    public final long getBarcode() {
        return this.timestamp;
    }

    public final void setBarcode(long j) {

        this.timestamp = j;
    }

    public final void setProductStamp(int n) {

        this.status = n;
    }

    public final String getProductName() {
        return this.title;
    }

    public final void setProductName(String str) {

        this.title = str;
    }

    public final void setProductCategory(int n) {

        this.width = n;
    }

    public final void setProductImg(int n) {

        this.height = n;
    }

    public final float getPrice() {
        return this.ratio;
    }

    public final void setPrice(float f) {

        this.ratio = f;
    }

    public final void setProductBrand(String str) {

        this.color = str;
    }

    public final void setScanTime(String str) {

        this.label = str;
    }
}
