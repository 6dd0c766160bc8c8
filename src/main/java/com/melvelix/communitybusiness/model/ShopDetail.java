package com.melvelix.communitybusiness.model;

/**
 * Not Serializable, unlike most of the other models; int fields default to 0 and String fields to
 * null.
 */
public final class ShopDetail {
    String shopName;
    String owner;
    String phone;
    int rating;
    int sales;
    String address;
    String description;
    String imageUrl;
    int reviewCount;
    double[] prices;

    final public void setShopName(String value) {
        shopName = value;
    }

    final public void setOwner(String value) {
        owner = value;
    }

    final public void setPhone(String value) {
        phone = value;
    }

    final public int getRating() {
        return rating;
    }

    final public void setRating(int value) {
        rating = value;
    }

    final public int getSales() {
        return sales;
    }

    final public void setSales(int value) {
        sales = value;
    }

    final public void setAddress(String value) {
        address = value;
    }

    final public void setDescription(String value) {
        description = value;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String str) {

        this.imageUrl = str;

    }

    final public int getReviewCount() {
        return reviewCount;
    }

    final public void setReviewCount(int value) {
        reviewCount = value;
    }

    /**
     * Keeps the caller's array itself; writing into that array later changes the prices held here.
     */
    public final void setPrices(double[] priceArray) {

        this.prices = priceArray;
    }
}
