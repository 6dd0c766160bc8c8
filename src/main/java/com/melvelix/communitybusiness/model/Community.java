/*
 * Community record with an id, a name and a shop id, stored in score, label and weight. The shop
 * id has a setter but no getter.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID; score and weight default to 0 until set.
 */
public final class Community implements Serializable {
    int score;
    String label;
    int weight;

    public final int getId() {
        return this.score;
    }

    public final void setName(String str) {

        this.label = str;
    }

    public final void setId(int n) {

        this.score = n;
    }

    public final String getName() {
        return this.label;
    }

    public final void setShopId(int n) {

        this.weight = n;
    }
}
