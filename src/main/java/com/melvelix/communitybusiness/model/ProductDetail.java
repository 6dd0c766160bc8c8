package com.melvelix.communitybusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored serialized in the cart's goods_object column, so the class name, package and field names
 * stay; serialVersionUID keeps the value computed before the methods were renamed.
 * The field names do not say what they hold, the methods do: stock is the product id (pvsid),
 * minOrder the pid, maxOrder the shop id (sid), brand the product name (base name), model the
 * postfix name, warranty the price in fen, color the unit, material the spec, origin the brand,
 * barcode the sub-category name, summary the description, details the ext name, notes the ext
 * description, soldCount the quantity available, priority and rating the purchase limits (min,
 * max), discount the cart check state (0 checked, 1 not), likeCount the quantity in the cart and
 * description the tip shown under a product that cannot be ordered.
 */
public final class ProductDetail implements Serializable {
    private static final long serialVersionUID = 2676429626593660647L;
    private int stock;
    private int minOrder;
    private int maxOrder;
    private String brand;
    private int weight;
    private String model;
    private int warranty;
    private String color;
    private String material;
    private String origin;
    private String barcode;
    private String summary;
    private String details;
    private String notes;
    private int soldCount;
    /**
     * Raw ArrayList kept by reference; setImages does not copy, so the caller's list and this
     * product share both elements and edits.
     */
    private ArrayList images;
    private int priority;
    private int rating;
    private String title;
    /**
     * discount holds the cart check state: 0 checked, 1 not.
     */
    private int discount;
    private int likeCount;
    private int viewCount;
    /**
     * description starts as an empty string, unlike the other String fields, which start null.
     * getDescription returns non-null until setDescription(null) is called.
     */
    private String description = "";

    public final int getState() {
        return this.viewCount;
    }

    public final int getQuantity() {
        return this.likeCount;
    }

    public final void setQuantity(int n) {

        this.likeCount = n;
    }

    public final int getCheckState() {
        return this.discount;
    }

    public final void setCheckState(int n) {

        this.discount = n;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {

        this.title = str;
    }

    public final int getProductId() {
        return this.stock;
    }

    public final void setProductId(int n) {

        this.stock = n;
    }

    /**
     * The pid is kept as given; no getter reads it back.
     */
    public final void setPid(int n) {

        this.minOrder = n;
    }

    public final void setShopId(int n) {

        this.maxOrder = n;
    }

    public final String getProductName() {
        return this.brand;
    }

    public final void setProductName(String str) {

        this.brand = str;
    }

    public final void setWeight(int n) {

        this.weight = n;
    }

    public final String getPostfixName() {
        return this.model;
    }

    public final void setPostfixName(String str) {

        this.model = str;
    }

    public final int getPrice() {
        return this.warranty;
    }

    public final void setPrice(int n) {

        this.warranty = n;
    }

    public final String getUnit() {
        return this.color;
    }

    public final void setUnit(String str) {

        this.color = str;
    }

    public final void setSpec(String str) {

        this.material = str;
    }

    public final String getBrandName() {
        return this.origin;
    }

    public final void setBrandName(String str) {

        this.origin = str;
    }

    public final String getSubCategoryName() {
        return this.barcode;
    }

    public final void setSubCategoryName(String str) {

        this.barcode = str;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String str) {

        this.summary = str;
    }

    public final String getExtName() {
        return this.details;
    }

    public final void setExtName(String str) {

        this.details = str;
    }

    public final void setExtDescription(String str) {

        this.notes = str;
    }

    public final int getQuantityAvailable() {
        return this.soldCount;
    }

    public final void setQuantityAvailable(int n) {

        this.soldCount = n;
    }

    public final ArrayList getImages() {
        return this.images;
    }

    public final void setImages(ArrayList arrayList) {

        this.images = arrayList;
    }

    public final void setMinLimit(int n) {

        this.priority = n;
    }

    public final int getMaxLimit() {
        return this.rating;
    }

    public final void setMaxLimit(int n) {

        this.rating = n;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String str) {

        this.description = str;
    }
}
