/*
 * Serializable record that pairs a distance string and a GraberInfo with an identifier string,
 * plus a selected flag.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class GraberData implements Serializable {

    private String distance;
    /**
     * When non-null, Java serialization of this object also serializes this reference, so its
     * runtime type must be serializable too.
     */
    private GraberInfo pd_graber;
    private String pd_id;


    public String getPd_id() {
        return pd_id;
    }

    public void setPd_id(String pd_id) {
        this.pd_id = pd_id;
    }

    /**
     * Not included in toString, so two entries that differ only in this flag print the same. It is
     * not transient, so Java serialization still writes it.
     */
    private boolean selected;

    @Override
    public String toString() {
        return "GraberData{" +
                "distance='" + distance + '\'' +
                ", pd_graber=" + pd_graber +
                ", pd_id='" + pd_id + '\'' +
                '}';
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public GraberInfo getPd_graber() {
        return pd_graber;
    }

    public void setPd_graber(GraberInfo pd_graber) {
        this.pd_graber = pd_graber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }



}
