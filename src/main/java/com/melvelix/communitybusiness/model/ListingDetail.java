package com.melvelix.communitybusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable without a declared serialVersionUID, so any field change alters the computed UID
 * and older streams fail to load. Int fields default to 0 and references to null until their
 * setters run.
 */
public final class ListingDetail implements Serializable {
    private String title;
    private int pageCount;
    private String author;
    private int year;
    private int edition;
    private int volume;
    /**
     * Raw ArrayList: the element type is unchecked, so a caller reading chapters must cast each
     * element and can hit ClassCastException.
     */
    private ArrayList chapters;
    private int rating;
    private int reviewCount;
    private ShippingOption publisher;
    private Credential contact;
    private int minPrice;
    private int maxPrice;
    private int stock;
    private int sales;
    private String coverUrl;
    private String thumbnailUrl;
    private String description;
    private String category;
    private String tags;

    public final void setReviewCount(int n) {

        this.reviewCount = n;
    }

    public final void setContact(Credential credential) {

        this.contact = credential;
    }

    public final void setMinPrice(int n) {

        this.minPrice = n;
    }

    public final int getMaxPrice() {
        return this.maxPrice;
    }

    public final void setMaxPrice(int n) {

        this.maxPrice = n;
    }

    public final void setStock(int n) {

        this.stock = n;
    }

    public final void setSales(int n) {

        this.sales = n;
    }

    public final void setCoverUrl(String str) {

        this.coverUrl = str;
    }

    public final void setThumbnailUrl(String str) {

        this.thumbnailUrl = str;
    }

    public final void setDescription(String str) {

        this.description = str;
    }

    public final void setCategory(String str) {

        this.category = str;
    }

    public final void setTags(String str) {

        this.tags = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {

        this.title = str;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final void setPageCount(int n) {

        this.pageCount = n;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String str) {

        this.author = str;
    }

    public final int getYear() {
        return this.year;
    }

    public final void setYear(int n) {

        this.year = n;
    }

    public final void setEdition(int n) {

        this.edition = n;
    }

    public final ArrayList getChapters() {
        return this.chapters;
    }

    /**
     * Stores the caller's list by reference; changing that list afterwards also changes this
     * record's chapters.
     */
    public final void setChapters(ArrayList arrayList) {

        this.chapters = arrayList;
    }

    public final void setVolume(int n) {

        this.volume = n;
    }

    public final int getRating() {
        return this.rating;
    }

    public final void setRating(int n) {

        this.rating = n;
    }

    public final ShippingOption getPublisher() {
        return this.publisher;
    }

    /**
     * The publisher field holds a ShippingOption, so go by the type rather than the name when
     * reading or setting it.
     */
    public final void setPublisher(ShippingOption shippingOption) {

        this.publisher = shippingOption;
    }
}
