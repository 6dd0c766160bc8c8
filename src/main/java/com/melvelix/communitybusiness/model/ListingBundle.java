package com.melvelix.communitybusiness.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Both maps and the list are raw types kept by reference; element and value types stay unchecked
 * until a caller casts them.
 */
public final class ListingBundle implements Serializable {
    String name;
    Map attributes;
    ArrayList items;
    Map options;

    public final String getName() {
        return this.name;
    }

    public final void setItems(ArrayList arrayList) {

        this.items = arrayList;
    }

    public final void setAttributes(Map map) {

        this.attributes = map;
    }

    public final void setName(String str) {

        this.name = str;
    }

    public final Map getAttributes() {
        return this.attributes;
    }

    public final void setOptions(Map map) {

        this.options = map;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    public final Map getOptions() {
        return this.options;
    }
}
