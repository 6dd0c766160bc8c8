/*
 * Display style for one category: a color string, a bold value, a triangle string and an image
 * string, plus a category id. The field names differ from the accessors: title is the color, size
 * the bold value, sender the triangle and receiver the image.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID; changing any field alters the computed UID.
 */
public final class CategoryStyle implements Serializable {
    int type;
    String title;
    int size;
    String sender;
    String receiver;

    /**
     * The category id goes into type, which has no getter.
     */
    public final void setCategoryId(int n) {

        this.type = n;
    }

    public final String getColor() {
        return this.title;
    }

    public final void setColor(String str) {

        this.title = str;
    }

    public final int getBold() {
        return this.size;
    }

    public final void setTriangle(String str) {

        this.sender = str;
    }

    /**
     * size is stored unchecked, and negative values are kept as given.
     */
    public final void setBold(int n) {

        this.size = n;
    }

    public final String getTriangle() {
        return this.sender;
    }

    public final void setImg(String str) {

        this.receiver = str;
    }

    public final String getImg() {
        return this.receiver;
    }
}
