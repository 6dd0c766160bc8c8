package com.melvelix.communitybusiness.model;

import java.util.Map;

public final class RequestWrapper {
    AddressInfo address;
    Map params;

    public final Map getParams() {
        return this.params;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show through
     * getParams.
     */
    public final void setConfigs(Map map) {

        this.params = map;
    }

    public final AddressInfo getContact() {
        return this.address;
    }

    public final void setShopInfo(AddressInfo addressInfo) {

        this.address = addressInfo;
    }
}
