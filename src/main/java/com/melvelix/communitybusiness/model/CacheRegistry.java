/*
 * Holds three list references per instance and one string lookup map that every instance shares
 * through a static field. The lists are stored as given, with no copying.
 */
package com.melvelix.communitybusiness.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {
    static Map cache = new ConcurrentHashMap();
    ArrayList items;
    ArrayList history;
    ArrayList favorites;

    public final ArrayList getBillStatus() {
        return this.items;
    }

    public final void setBillStatus(ArrayList arrayList) {

        this.items = arrayList;
    }

    public final ArrayList getBillExtStatus() {
        return this.history;
    }

    public final void setBillExtStatus(ArrayList arrayList) {

        this.history = arrayList;
    }

    public final void setBrands(ArrayList arrayList) {

        this.favorites = arrayList;
    }

    /**
     * Replaces the shared map for all callers, so later lookups read the new map.
     */
    public static void setCache(Map map) {

        cache = map;
    }

    /**
     * Returns null for an absent key. A stored value that is not a String makes the cast throw
     * ClassCastException.
     */
    public static String getCachedValue(String str) {
        return (String)cache.get(str);
    }
}
