package com.melvelix.communitybusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored serialized in the cart's goods_object column, so the class name, package and field names
 * stay; serialVersionUID keeps the value computed before the methods were renamed.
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
     * discount is a plain int with no range or unit enforced, so any value passed in is stored as
     * is.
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

    public final int getLikeCount() {
        return this.likeCount;
    }

    public final void setLikeCount(int n) {

        this.likeCount = n;
    }

    public final int getDiscount() {
        return this.discount;
    }

    public final void setDiscount(int n) {

        this.discount = n;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {

        this.title = str;
    }

    public final int getStock() {
        return this.stock;
    }

    public final void setStock(int n) {

        this.stock = n;
    }

    /**
     * minOrder and maxOrder are set independently; nothing keeps minOrder at or below maxOrder.
     */
    public final void setMinOrder(int n) {

        this.minOrder = n;
    }

    public final void setMaxOrder(int n) {

        this.maxOrder = n;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final void setBrand(String str) {

        this.brand = str;
    }

    public final void setWeight(int n) {

        this.weight = n;
    }

    public final String getModel() {
        return this.model;
    }

    public final void setModel(String str) {

        this.model = str;
    }

    public final int getWarranty() {
        return this.warranty;
    }

    public final void setWarranty(int n) {

        this.warranty = n;
    }

    public final String getColor() {
        return this.color;
    }

    public final void setColor(String str) {

        this.color = str;
    }

    public final void setMaterial(String str) {

        this.material = str;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final void setOrigin(String str) {

        this.origin = str;
    }

    public final String getBarcode() {
        return this.barcode;
    }

    public final void setBarcode(String str) {

        this.barcode = str;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String str) {

        this.summary = str;
    }

    public final String getDetails() {
        return this.details;
    }

    public final void setDetails(String str) {

        this.details = str;
    }

    public final void setNotes(String str) {

        this.notes = str;
    }

    public final int getSoldCount() {
        return this.soldCount;
    }

    public final void setSoldCount(int n) {

        this.soldCount = n;
    }

    public final ArrayList getImages() {
        return this.images;
    }

    public final void setImages(ArrayList arrayList) {

        this.images = arrayList;
    }

    public final void setPriority(int n) {

        this.priority = n;
    }

    public final int getRating() {
        return this.rating;
    }

    public final void setRating(int n) {

        this.rating = n;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String str) {

        this.description = str;
    }
}
