package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID; any change to the field list breaks reading
 * previously serialized instances.
 */
public final class CountedLabel implements Serializable {
    int offset;
    int count;
    String label;

    public final int getCount() {
        return this.count;
    }

    public final void setShopOwnerId(int n) {

        this.count = n;
    }

    public final void setShopId(int n) {

        this.offset = n;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setCommunityName(String str) {

        this.label = str;
    }
}
