/*
 * A record with its own id, a parent id and display text, each set and read separately with no
 * checks.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * id and parent are separate fields that both default to 0; changing one does not update the
 * other.
 */
public final class HouseLevel implements Serializable {
    int id;
    int parent;
    String text;

    public final int getId() {
        return this.id;
    }

    public final void setText(String str) {

        this.text = str;
    }

    public final void setId(int n) {

        this.id = n;
    }

    public final int getParent() {
        return this.parent;
    }

    /**
     * Nothing prevents storing a parent equal to id.
     */
    public final void setParent(int n) {

        this.parent = n;
    }

    public final String getText() {
        return this.text;
    }
}
