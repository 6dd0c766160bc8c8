package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Stored serialized in prefs object_sp "shop_info", so the class name, package and field names
 * stay; serialVersionUID keeps the value computed before the methods were renamed.
 * offset holds the shop id, count the community id and label the community name.
 */
public final class CountedLabel implements Serializable {
    private static final long serialVersionUID = -6631822164346974837L;
    int offset;
    int count;
    String label;

    public final int getCommunityId() {
        return this.count;
    }

    public final void setCommunityId(int n) {

        this.count = n;
    }

    public final void setShopId(int n) {

        this.offset = n;
    }

    public final String getCommunityName() {
        return this.label;
    }

    public final void setCommunityName(String str) {

        this.label = str;
    }
}
