package com.melvelix.communitybusiness.model;

/**
 * Every String field starts null, so getter callers must handle null for any contact channel that
 * was never set.
 */
public final class ContactInfo {
    String name;
    int level;
    String phone;
    String email;
    String wechat;
    String website;

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {

        this.name = str;
    }

    public final void setLevel(int n) {

        this.level = n;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String str) {

        this.phone = str;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String str) {

        this.email = str;
    }

    public final String getWechat() {
        return this.wechat;
    }

    public final void setWechat(String str) {

        this.wechat = str;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setWebsite(String str) {

        this.website = str;
    }
}
