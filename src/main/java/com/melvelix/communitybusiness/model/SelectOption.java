package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * index and sortOrder are separate fields that both default to 0; changing one does not update the
 * other.
 */
public final class SelectOption implements Serializable {
    int index;
    int sortOrder;
    String label;

    public final int getIndex() {
        return this.index;
    }

    public final void setText(String str) {

        this.label = str;
    }

    public final void setId(int n) {

        this.index = n;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final void setParent(int n) {

        this.sortOrder = n;
    }

    public final String getLabel() {
        return this.label;
    }
}
