package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so field changes break deserializing older data. The
 * fields are package-private and can be reached directly from same-package code.
 */
public final class PersonInfo implements Serializable {
    int type;
    String name;
    String title;
    int rank;
    String company;
    String department;
    String position;

    final public void setAdId(int value) {
        type = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setAdName(String name) {

        this.name = name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setMold(String title) {

        this.title = title;
    }

    /**
     * rank defaults to 0 until setStopTime is called.
     */
    final public int getRank() {
        return rank;
    }

    final public void setStopTime(int value) {
        rank = value;
    }

    final public String getCompany() {
        return company;
    }

    final public void setActionType(String value) {
        company = value;
    }

    final public String getDepartment() {
        return department;
    }

    final public void setUrl(String value) {
        department = value;
    }

    final public String getPosition() {
        return position;
    }

    final public void setDataUrl(String value) {
        position = value;
    }
}
