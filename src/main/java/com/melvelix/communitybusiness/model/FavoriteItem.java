/*
 * One saved favourite product, pairing a favourite id with the product's own fields and a user id.
 * Every field has a plain getter and setter that store values unchanged.
 */
package com.melvelix.communitybusiness.model;

/**
 * Int fields default to 0 and strings to null; favoriteId, productId, barCode and userId accept negative
 * values unchecked.
 */
public final class FavoriteItem {
    private int favoriteId;
    private int productId;
    private int barCode;
    private int productStamp;
    private String productName;
    private int productCategory;
    /**
     * productImg is an int, so the image is referred to by number rather than by path or URL.
     */
    private int productImg;
    private float price;
    private String productBrand;
    private int userId;

    public final int getFavoriteId() {
        return this.favoriteId;
    }

    public final void setProductName(String str) {

        this.productName = str;
    }

    /**
     * price is a float with about seven significant digits.
     */
    public final void setPrice(float f) {

        this.price = f;
    }

    /**
     * favoriteId is separate from productId; neither is derived from the other.
     */
    public final void setFavoriteId(int n) {

        this.favoriteId = n;
    }

    public final int getProductId() {
        return this.productId;
    }

    /**
     * Brand and name are kept as given, null included.
     */
    public final void setProductBrand(String str) {

        this.productBrand = str;
    }

    public final void setProductId(int n) {

        this.productId = n;
    }

    public final int getBarCode() {
        return this.barCode;
    }

    public final void setBarCode(int n) {

        this.barCode = n;
    }

    public final int getProductStamp() {
        return this.productStamp;
    }

    /**
     * productStamp is stored with no unit or range check.
     */
    public final void setProductStamp(int n) {

        this.productStamp = n;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final void setProductCategory(int n) {

        this.productCategory = n;
    }

    public final int getProductCategory() {
        return this.productCategory;
    }

    public final void setProductImg(int n) {

        this.productImg = n;
    }

    public final int getProductImg() {
        return this.productImg;
    }

    /**
     * userId comes from the favourites table, where insertFavorite always writes 0.
     */
    public final void setUserId(int n) {

        this.userId = n;
    }

    /**
     * Returns the float as set. For example, 19.99f reads back as the nearest float, about
     * 19.9899998.
     */
    public final float getPrice() {
        return this.price;
    }

    public final String getProductBrand() {
        return this.productBrand;
    }

    /**
     * Returns 0 when setUserId was never called.
     */
    public final int getUserId() {
        return this.userId;
    }
}
