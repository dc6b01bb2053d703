/*
 * Pairs a PDReceiveInfo with two strings, distance and sort_value, and builds a one-line summary
 * string from the nested receive data.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class Pd_Receive implements Serializable {

    private String distance;
    private PDReceiveInfo pd_receive;
    private String sort_value;

    /**
     * Substitutes an empty string for a null distance, so callers can concatenate or measure it
     * without a null check; setDistance still stores null as given.
     */
    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public PDReceiveInfo getPd_receive() {
        return pd_receive;
    }

    public void setPd_receive(PDReceiveInfo pd_receive) {
        this.pd_receive = pd_receive;
    }

    public String getSort_value() {
        return sort_value;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }

    @Override
    public String toString() {
        // Reads pd_receive, then its pd, then that pd's skill, so all three must be set before
        // calling. The result is key=value pairs for skill, type, date, sponsor_time and
        // receiver_time in that order, joined by tabs and closed with a newline.
        return "skill=" + pd_receive.getPd().getSkill().getName() +
                "\ttype=" + pd_receive.getPd().getType() +
                "\tdate=" + pd_receive.getPd().getDated_at_text() +
                "\tsponsor_time=" + pd_receive.getRemain_time_sponsor() +
                "\treceiver_time=" + pd_receive.getRemain_time_receiver()
                + "\n";
    }
}
