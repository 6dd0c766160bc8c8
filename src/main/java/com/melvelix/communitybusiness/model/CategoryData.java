/*
 * Bundles three int-keyed sparse maps, exposed as categories, parent ids and styles. The field
 * names differ from the accessors: objects holds the categories, counts the parent ids and lookup
 * the styles.
 */
package com.melvelix.communitybusiness.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.Serializable;

/**
 * Holds the three sparse maps by reference; changes made by whoever set them show through the
 * getters, and the reverse.
 */
public final class CategoryData implements Serializable {
    SparseArray objects;
    SparseIntArray counts;
    SparseArray lookup;

    public final SparseArray getCategories() {
        return this.objects;
    }

    public final void setCategories(SparseArray sparseArray) {

        this.objects = sparseArray;
    }

    /**
     * Returns null until setParentIds runs.
     */
    public final SparseIntArray getParentIds() {
        return this.counts;
    }

    public final void setParentIds(SparseIntArray sparseIntArray) {

        this.counts = sparseIntArray;
    }

    public final SparseArray getStyles() {
        return this.lookup;
    }

    public final void setStyles(SparseArray sparseArray) {

        this.lookup = sparseArray;
    }
}
