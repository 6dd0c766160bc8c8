package com.melvelix.communitybusiness.model;

/**
 * Every String field starts null, so getter callers must handle null for any contact channel that
 * was never set.
 */
public final class BillSummary {
    String name;
    int level;
    String phone;
    String email;
    String wechat;
    String website;

    public final String getBillNumber() {
        return this.name;
    }

    public final void setBillNumber(String str) {

        this.name = str;
    }

    public final void setBillStatus(int n) {

        this.level = n;
    }

    public final String getCreateTime() {
        return this.phone;
    }

    public final void setCreateTime(String str) {

        this.phone = str;
    }

    public final String getStockUpTime() {
        return this.email;
    }

    public final void setStockUpTime(String str) {

        this.email = str;
    }

    public final String getDeliveryTime() {
        return this.wechat;
    }

    public final void setDeliveryTime(String str) {

        this.wechat = str;
    }

    public final String getReceiveTime() {
        return this.website;
    }

    public final void setReceiveTime(String str) {

        this.website = str;
    }
}
