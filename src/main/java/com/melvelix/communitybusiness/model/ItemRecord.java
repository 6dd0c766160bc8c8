package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so adding, removing or retyping any
 * field changes the computed UID and streams written before the change no longer deserialize.
 */
public final class ItemRecord implements Serializable {
    private int count;
    private int level;
    private long timestamp;
    private int status;
    private String title;
    private int width;
    private int height;
    /**
     * Stored as a float, so only about seven significant decimal digits are kept.
     */
    private float ratio;
    private String color;
    private String label;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int n) {

        this.count = n;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int n) {

        this.level = n;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long j) {

        this.timestamp = j;
    }

    public final void setStatus(int n) {

        this.status = n;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {

        this.title = str;
    }

    public final void setWidth(int n) {

        this.width = n;
    }

    public final void setHeight(int n) {

        this.height = n;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final void setRatio(float f) {

        this.ratio = f;
    }

    public final void setColor(String str) {

        this.color = str;
    }

    public final void setLabel(String str) {

        this.label = str;
    }
}
