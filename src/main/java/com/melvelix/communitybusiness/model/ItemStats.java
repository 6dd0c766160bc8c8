package com.melvelix.communitybusiness.model;

/**
 * Int fields default to 0 and strings to null; width, height, depth and capacity accept negative
 * values unchecked.
 */
public final class ItemStats {
    private int width;
    private int height;
    private int depth;
    private int count;
    private String name;
    private int level;
    private int score;
    private float ratio;
    private String note;
    private int capacity;

    public final int getWidth() {
        return this.width;
    }

    public final void setName(String str) {

        this.name = str;
    }

    /**
     * ratio is a float with about seven significant digits; it is not derived from width and
     * height here.
     */
    public final void setRatio(float f) {

        this.ratio = f;
    }

    public final void setWidth(int n) {

        this.width = n;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setNote(String str) {

        this.note = str;
    }

    public final void setHeight(int n) {

        this.height = n;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setBarCode(int n) {

        this.depth = n;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int n) {

        this.count = n;
    }

    public final String getName() {
        return this.name;
    }

    public final void setLevel(int n) {

        this.level = n;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setScore(int n) {

        this.score = n;
    }

    public final int getScore() {
        return this.score;
    }

    /**
     * capacity is independent of count; nothing keeps count at or below capacity.
     */
    public final void setUserId(int n) {

        this.capacity = n;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final String getNote() {
        return this.note;
    }

    public final int getCapacity() {
        return this.capacity;
    }
}
