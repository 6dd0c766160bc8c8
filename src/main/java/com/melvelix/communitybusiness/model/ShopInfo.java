/*
 * Mutable holder for a shop's text details; each setter stores its value exactly as given, with no
 * trimming or checks.
 */
package com.melvelix.communitybusiness.model;

/**
 * All five fields start null and stay null until set; telephone is the only one with a getter in
 * this class.
 */
public final class ShopInfo {
    String name;
    /**
     * A free String, so no fixed set of status values is enforced here.
     */
    String businessStatus;
    String telephone;
    String address;
    String description;

    public final void setName(String str) {

        this.name = str;
    }

    public final void setBusinessStatus(String str) {

        this.businessStatus = str;
    }

    public final String getTelephone() {
        return this.telephone;
    }

    public final void setTelephone(String str) {

        this.telephone = str;
    }

    public final void setAddress(String str) {

        this.address = str;
    }

    public final void setDescription(String str) {

        this.description = str;
    }
}
