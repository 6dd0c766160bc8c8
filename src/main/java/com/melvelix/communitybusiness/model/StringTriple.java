/*
 * Holds three unrelated strings by position. Each starts null and is set and read on its own, with
 * no checks or copying.
 */
package com.melvelix.communitybusiness.model;

public final class StringTriple {
    String first;
    String second;
    String third;

    public final String getFirst() {
        return this.first;
    }

    public final void setFirst(String str) {

        this.first = str;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setSecond(String str) {

        this.second = str;
    }

    public final String getThird() {
        return this.third;
    }

    public final void setThird(String str) {

        this.third = str;
    }
}
