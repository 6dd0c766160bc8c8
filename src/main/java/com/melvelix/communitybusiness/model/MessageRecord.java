package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID; changing any field alters the computed UID.
 */
public final class MessageRecord implements Serializable {
    int type;
    String title;
    int size;
    String sender;
    String receiver;

    public final void setType(int n) {

        this.type = n;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {

        this.title = str;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSender(String str) {

        this.sender = str;
    }

    /**
     * size is stored unchecked, and negative values are kept as given.
     */
    public final void setSize(int n) {

        this.size = n;
    }

    public final String getSender() {
        return this.sender;
    }

    public final void setReceiver(String str) {

        this.receiver = str;
    }

    public final String getReceiver() {
        return this.receiver;
    }
}
