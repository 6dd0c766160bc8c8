/*
 * Record for a nearby community whose accessor names do not match its fields. Tags, uid, province,
 * city and address go into shopName, owner, phone, address and description. Shop id, community id,
 * title and distance use rating, sales, imageUrl and reviewCount.
 */
package com.melvelix.communitybusiness.model;

/**
 * Not Serializable, unlike most of the other models; int fields default to 0 and String fields to
 * null.
 */
public final class NearbyCommunity {
    String shopName;
    String owner;
    String phone;
    int rating;
    int sales;
    String address;
    String description;
    String imageUrl;
    int reviewCount;
    /**
     * prices is set through setLocation and has no getter.
     */
    double[] prices;

    final public void setTags(String value) {
        shopName = value;
    }

    final public void setUid(String value) {
        owner = value;
    }

    final public void setProvince(String value) {
        phone = value;
    }

    final public int getShopId() {
        return rating;
    }

    final public void setShopId(int value) {
        rating = value;
    }

    final public int getCommunityId() {
        return sales;
    }

    final public void setCommunityId(int value) {
        sales = value;
    }

    /**
     * setCity fills address, while setAddress fills description.
     */
    final public void setCity(String value) {
        address = value;
    }

    final public void setAddress(String value) {
        description = value;
    }

    public final String getTitle() {
        return this.imageUrl;
    }

    public final void setTitle(String str) {

        this.imageUrl = str;

    }

    final public int getDistance() {
        return reviewCount;
    }

    /**
     * distance is an int, and this class states no unit for it.
     */
    final public void setDistance(int value) {
        reviewCount = value;
    }

    /**
     * Keeps the caller's array itself; writing into that array later changes the prices held here.
     */
    public final void setLocation(double[] priceArray) {

        this.prices = priceArray;
    }
}
