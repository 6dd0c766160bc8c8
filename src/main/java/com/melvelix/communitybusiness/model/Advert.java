/*
 * Plain data holder for one advertisement entry: its id, name, mold, stop time, action type and
 * two URLs, filled through setters and read back through getters.
 */
package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so field changes break deserializing older data. The
 * fields are package-private and can be reached directly from same-package code.
 */
public final class Advert implements Serializable {
    int adId;
    String adName;
    String mold;
    /**
     * stopTime is a plain int, and this class states no unit for it.
     */
    int stopTime;
    String actionType;
    String url;
    String dataUrl;

    final public void setAdId(int value) {
        adId = value;
    }

    public final String getAdName() {
        return this.adName;
    }

    public final void setAdName(String name) {

        this.adName = name;
    }

    public final String getMold() {
        return this.mold;
    }

    /**
     * The parameter is called title, but it is stored in mold, which getMold returns.
     */
    public final void setMold(String title) {

        this.mold = title;
    }

    /**
     * stopTime defaults to 0 until setStopTime is called.
     */
    final public int getStopTime() {
        return stopTime;
    }

    final public void setStopTime(int value) {
        stopTime = value;
    }

    final public String getActionType() {
        return actionType;
    }

    final public void setActionType(String value) {
        actionType = value;
    }

    final public String getUrl() {
        return url;
    }

    /**
     * url and dataUrl are kept as given, with no parsing and no check that they are well-formed.
     */
    final public void setUrl(String value) {
        url = value;
    }

    final public String getDataUrl() {
        return dataUrl;
    }

    final public void setDataUrl(String value) {
        dataUrl = value;
    }
}
