/*
 * Groups a bill id with the pay modes, errors and saleables for a bill. The accessor names differ
 * from the field names: name is the bill id, items the pay modes, attributes the errors and
 * options the saleables.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Both maps and the list are raw types kept by reference; element and value types stay unchecked
 * until a caller casts them.
 */
public final class BillInfo implements Serializable {
    String name;
    Map attributes;
    ArrayList items;
    Map options;

    public final String getBillId() {
        return this.name;
    }

    public final void setPayModes(ArrayList arrayList) {

        this.items = arrayList;
    }

    public final void setErrors(Map map) {

        this.attributes = map;
    }

    public final void setBillId(String str) {

        this.name = str;
    }

    public final Map getErrors() {
        return this.attributes;
    }

    public final void setSaleables(Map map) {

        this.options = map;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public final ArrayList getPayModes() {
        return this.items;
    }

    public final Map getSaleables() {
        return this.options;
    }
}
