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

    public final void setProvince(String str) {

        this.province = str;
    }

    public final void setCity(String str) {

        this.city = str;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final void setDistrict(String str) {

        this.district = str;
    }

    public final void setStreet(String str) {

        this.street = str;
    }

    public final void setPostcode(String str) {

        this.postcode = str;
    }
}
