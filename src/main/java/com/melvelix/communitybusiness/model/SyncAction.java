/*
 * Mutable holder for one sync reply: an action string, two int versions, banner and category lists
 * and an optional SystemNotice. Each setter writes one field, and the matching getter returns it
 * unchanged.
 */
package com.melvelix.communitybusiness.model;

import java.util.ArrayList;

/**
 * page and pageSize default to 0, and nothing ties them to the size of items.
 */
public final class SyncAction {
    /**
     * The field names differ from the accessors: title backs the action, page backs the action
     * version and pageSize backs the cache version.
     */
    private String title;
    private int page;
    private int pageSize;
    /**
     * items backs the banners and tags backs the categories; meta holds the notice and stays null
     * until setNotice is called.
     */
    private ArrayList items;
    private ArrayList tags;
    private SystemNotice meta;

    public final String getAction() {
        return this.title;
    }

    /**
     * items and tags are raw ArrayLists kept by reference, so the caller's later edits show
     * through the getters.
     */
    public final void setBanners(ArrayList arrayList) {

        this.items = arrayList;
    }

    public final void setAction(String str) {

        this.title = str;
    }

    public final void setActionVersion(int n) {

        this.page = n;
    }

    public final void setNotice(SystemNotice notice) {

        this.meta = notice;
    }

    public final int getActionVersion() {
        return this.page;
    }

    public final void setCategories(ArrayList arrayList) {

        this.tags = arrayList;
    }

    public final void setCacheVersion(int n) {

        this.pageSize = n;
    }

    public final int getCacheVersion() {
        return this.pageSize;
    }

    public final ArrayList getBanners() {
        return this.items;
    }

    public final ArrayList getCategories() {
        return this.tags;
    }

    public final SystemNotice getNotice() {
        return this.meta;
    }
}
