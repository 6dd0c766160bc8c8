/*
 * Pairs a shop's ShopInfo with a raw Map of settings; both start null and are kept by reference.
 */
package com.melvelix.communitybusiness.model;

import java.util.Map;

public final class Shop {
    ShopInfo shopInfo;
    /**
     * Raw Map with no key or value types, so callers must cast whatever they read from it.
     */
    Map configs;

    public final Map getConfigs() {
        return this.configs;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show through
     * getConfigs.
     */
    public final void setConfigs(Map map) {

        this.configs = map;
    }

    public final ShopInfo getShopInfo() {
        return this.shopInfo;
    }

    public final void setShopInfo(ShopInfo info) {

        this.shopInfo = info;
    }
}
