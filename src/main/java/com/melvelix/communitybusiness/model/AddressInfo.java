package com.melvelix.communitybusiness.model;

/**
 * All five fields start null and stay null until set; district is the only one with a getter in
 * this class.
 */
public final class AddressInfo {
    String province;
    String city;
    String district;
    String street;
    String postcode;

    public final void setName(String str) {

        this.province = str;
    }

    public final void setBusinessStatus(String str) {

        this.city = str;
    }

    public final String getPhone() {
        return this.district;
    }

    public final void setTelephone(String str) {

        this.district = str;
    }

    public final void setAddress(String str) {

        this.street = str;
    }

    public final void setDescription(String str) {

        this.postcode = str;
    }
}
