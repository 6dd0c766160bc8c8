/*
 * Summary record for one bill: its number, its status and the times it was created, stocked up,
 * delivered and received, each set and read one field at a time. billStatus can be set but has no
 * getter, so outside the package it can be written but not read.
 */
package com.melvelix.communitybusiness.model;

/**
 * Every String field starts null, so getter callers must handle null for any bill time that
 * was never set.
 */
public final class BillSummary {
    String billNumber;
    int billStatus;
    String createTime;
    String stockUpTime;
    String deliveryTime;
    /**
     * The times are kept as Strings exactly as given, so their format and order are not checked.
     */
    String receiveTime;

    public final String getBillNumber() {
        return this.billNumber;
    }

    public final void setBillNumber(String str) {

        this.billNumber = str;
    }

    public final void setBillStatus(int n) {

        this.billStatus = n;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(String str) {

        this.createTime = str;
    }

    public final String getStockUpTime() {
        return this.stockUpTime;
    }

    public final void setStockUpTime(String str) {

        this.stockUpTime = str;
    }

    public final String getDeliveryTime() {
        return this.deliveryTime;
    }

    public final void setDeliveryTime(String str) {

        this.deliveryTime = str;
    }

    public final String getReceiveTime() {
        return this.receiveTime;
    }

    public final void setReceiveTime(String str) {

        this.receiveTime = str;
    }
}
