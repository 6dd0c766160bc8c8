/*
 * Data holder for one bill: totals, statuses, pay types, timestamps, the product list, the
 * delivery address and the delivery person, each set separately. Many fields have setters only, so
 * outside the package they are written but never read back through this class.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable without a declared serialVersionUID, so any field change alters the computed UID
 * and older streams fail to load. Int fields default to 0 and references to null until their
 * setters run.
 */
public final class BillDetail implements Serializable {
    private String billNumber;
    /**
     * totalPrice, actualTotal and stock are plain ints, so any unit or scale lives in the code
     * that fills them.
     */
    private int totalPrice;
    /**
     * Times are stored as Strings with no parsing, so their format is whatever the caller
     * supplies, and any that are never set stay null.
     */
    private String createTime;
    private int billStatus;
    private int payStatus;
    private int actualTotal;
    /**
     * Raw ArrayList: the element type is unchecked, so a caller reading products must cast each
     * element and can hit ClassCastException.
     */
    private ArrayList products;
    private int payType;
    private int actualPayType;
    private BillAddress deliveryAddress;
    /**
     * contact holds the DeliveryPerson passed to setDeliveryPerson.
     */
    private DeliveryPerson contact;
    /**
     * customerId, causeId and customerMessage can only be written from outside the package: each
     * has a setter and no getter.
     */
    private int customerId;
    private int extBillStatus;
    private int stock;
    private int causeId;
    private String customerMessage;
    private String stockUpTime;
    private String deliveryTime;
    private String signedTime;
    private String finishTime;

    public final void setActualPayType(int n) {

        this.actualPayType = n;
    }

    /**
     * Stores into the field contact, which has no getter.
     */
    public final void setDeliveryPerson(DeliveryPerson deliveryPerson) {

        this.contact = deliveryPerson;
    }

    public final void setCustomerId(int n) {

        this.customerId = n;
    }

    public final int getExtBillStatus() {
        return this.extBillStatus;
    }

    public final void setExtBillStatus(int n) {

        this.extBillStatus = n;
    }

    /**
     * Writes the stock field, not actualTotal; setActualTotal is the only setter that writes
     * actualTotal.
     */
    public final void setActualTotalPrice(int n) {

        this.stock = n;
    }

    public final void setCauseId(int n) {

        this.causeId = n;
    }

    public final void setCustomerMessage(String str) {

        this.customerMessage = str;
    }

    public final void setStockUpTime(String str) {

        this.stockUpTime = str;
    }

    public final void setDeliveryTime(String str) {

        this.deliveryTime = str;
    }

    public final void setSignedTime(String str) {

        this.signedTime = str;
    }

    public final void setFinishTime(String str) {

        this.finishTime = str;
    }

    public final String getBillNumber() {
        return this.billNumber;
    }

    public final void setBillNumber(String str) {

        this.billNumber = str;
    }

    public final int getTotalPrice() {
        return this.totalPrice;
    }

    public final void setTotalPrice(int n) {

        this.totalPrice = n;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(String str) {

        this.createTime = str;
    }

    public final int getBillStatus() {
        return this.billStatus;
    }

    public final void setBillStatus(int n) {

        this.billStatus = n;
    }

    /**
     * payStatus has no getter, so outside the package it cannot be read back after this call.
     */
    public final void setPayStatus(int n) {

        this.payStatus = n;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this bill. Returns
     * null if setProducts never ran.
     */
    public final ArrayList getProducts() {
        return this.products;
    }

    /**
     * Stores the caller's list by reference; changing that list afterwards also changes this
     * record's products.
     */
    public final void setProducts(ArrayList arrayList) {

        this.products = arrayList;
    }

    public final void setActualTotal(int n) {

        this.actualTotal = n;
    }

    public final int getPayType() {
        return this.payType;
    }

    public final void setPayType(int n) {

        this.payType = n;
    }

    /**
     * Returns null until setDeliveryAddress has run with a non-null value.
     */
    public final BillAddress getDeliveryAddress() {
        return this.deliveryAddress;
    }

    /**
     * Stays unset when the bill has no deliveryAddress.
     */
    public final void setDeliveryAddress(BillAddress address) {

        this.deliveryAddress = address;
    }
}
