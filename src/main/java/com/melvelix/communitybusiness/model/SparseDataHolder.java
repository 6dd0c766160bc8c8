package com.melvelix.communitybusiness.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.Serializable;

/**
 * Holds the three sparse maps by reference; changes made by whoever set them show through the
 * getters, and the reverse.
 */
public final class SparseDataHolder implements Serializable {
    SparseArray objects;
    SparseIntArray counts;
    SparseArray lookup;

    public final SparseArray getObjects() {
        return this.objects;
    }

    public final void setObjects(SparseArray sparseArray) {

        this.objects = sparseArray;
    }

    public final SparseIntArray getCounts() {
        return this.counts;
    }

    public final void setCounts(SparseIntArray sparseIntArray) {

        this.counts = sparseIntArray;
    }

    public final SparseArray getLookup() {
        return this.lookup;
    }

    public final void setLookup(SparseArray sparseArray) {

        this.lookup = sparseArray;
    }
}
