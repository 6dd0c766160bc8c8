/*
 * A customer's delivery address: contact name, sex, phone number, community, address text, default
 * and enabled flags, shop id and last level. Every field has a plain getter and setter with no
 * checks, except isEnabled, which can be set but not read.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID; renaming, adding or retyping a field changes the
 * computed UID, and older streams fail to load.
 */
public final class DeliveryAddress implements Serializable {
    /**
     * id defaults to 0 until setId runs, so 0 cannot be told apart from an unset id.
     */
    private int id;
    private String contacts;
    private int sex;
    private String contactNumber;
    /**
     * Stored as a plain int with no range check; any value passed to setCommunityId is kept as given.
     */
    private int communityId;
    private String address;
    /**
     * isDefault and isEnabled are ints, not booleans, so any int is accepted; this class does not
     * say which values mean yes.
     */
    private int isDefault;
    private int isEnabled;
    /**
     * communityName is stored independently of communityId; setting one does not update the other.
     */
    private String communityName;
    /**
     * shopId is not derived from communityId.
     */
    private int shopId;
    private int lastLevel;

    public final int getId() {
        return this.id;
    }

    public final void setId(int n) {

        this.id = n;
    }

    public final String getContacts() {
        return this.contacts;
    }

    public final void setContacts(String str) {

        this.contacts = str;
    }

    public final int getSex() {
        return this.sex;
    }

    public final void setSex(int n) {

        this.sex = n;
    }

    public final String getContactNumber() {
        return this.contactNumber;
    }

    public final void setContactNumber(String str) {

        this.contactNumber = str;
    }

    public final int getCommunityId() {
        return this.communityId;
    }

    public final void setCommunityId(int n) {

        this.communityId = n;
    }

    public final String getAddress() {
        return this.address;
    }

    /**
     * address is free text; an empty string or null is stored unchanged.
     */
    public final void setAddress(String str) {

        this.address = str;
    }

    public final int getIsDefault() {
        return this.isDefault;
    }

    public final void setIsDefault(int n) {

        this.isDefault = n;
    }

    public final void setIsEnabled(int n) {

        this.isEnabled = n;
    }

    public final String getCommunityName() {
        return this.communityName;
    }

    public final void setCommunityName(String str) {

        this.communityName = str;
    }

    public final int getShopId() {
        return this.shopId;
    }

    public final void setShopId(int n) {

        this.shopId = n;
    }

    public final int getLastLevel() {
        return this.lastLevel;
    }

    /**
     * lastLevel is kept as given, and nothing here ties it to a range.
     */
    public final void setLastLevel(int n) {

        this.lastLevel = n;
    }
}
