package com.melvelix.communitybusiness.model;

import java.util.ArrayList;

/**
 * page and pageSize default to 0, and nothing ties them to the size of items.
 */
public final class PagedListing {
    private String title;
    private int page;
    private int pageSize;
    private ArrayList items;
    private ArrayList tags;
    private LinkEntry meta;

    public final String getTitle() {
        return this.title;
    }

    /**
     * items and tags are raw ArrayLists kept by reference, so the caller's later edits show
     * through the getters.
     */
    public final void setItems(ArrayList arrayList) {

        this.items = arrayList;
    }

    public final void setTitle(String str) {

        this.title = str;
    }

    public final void setPage(int n) {

        this.page = n;
    }

    public final void setMeta(LinkEntry linkEntry) {

        this.meta = linkEntry;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setTags(ArrayList arrayList) {

        this.tags = arrayList;
    }

    public final void setPageSize(int n) {

        this.pageSize = n;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final ArrayList getTags() {
        return this.tags;
    }

    public final LinkEntry getMeta() {
        return this.meta;
    }
}
