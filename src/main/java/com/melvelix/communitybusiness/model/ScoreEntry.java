package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID; score and weight default to 0 until set.
 */
public final class ScoreEntry implements Serializable {
    int score;
    String label;
    int weight;

    public final int getScore() {
        return this.score;
    }

    public final void setLabel(String str) {

        this.label = str;
    }

    public final void setScore(int n) {

        this.score = n;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setWeight(int n) {

        this.weight = n;
    }
}
