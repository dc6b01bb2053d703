/*
 * Response wrapper whose data holds a list of RPTakerBean takers and an RPInfo with a balance and
 * a count. Gson fills every value by field name.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class FindRPBean extends BaseBean {
    private FindData data;

    public FindData getData() {
        return data;
    }

    public void setData(FindData data) {
        this.data = data;
    }

    public static class FindData{
        /**
         * Null when the JSON has no "takers" key, and the getter returns the stored list itself
         * rather than a copy.
         */
        private List<RPTakerBean> takers;

        public RPInfo getUser() {
            return user;
        }

        public void setUser(RPInfo user) {
            this.user = user;
        }

        /**
         * Declared after its accessors; where a field sits in the class has no effect on how Gson
         * fills it.
         */
        private RPInfo user;

        public List<RPTakerBean> getTakers() {
            return takers;
        }

        public void setTakers(List<RPTakerBean> takers) {
            this.takers = takers;
        }

        public static class RPInfo{
            private double take_red_packet_balance;
            private int take_red_packet_count;

            public double getTake_red_packet_balance() {
                return take_red_packet_balance;
            }

            public void setTake_red_packet_balance(double take_red_packet_balance) {
                this.take_red_packet_balance = take_red_packet_balance;
            }

            public int getTake_red_packet_count() {
                return take_red_packet_count;
            }

            public void setTake_red_packet_count(int take_red_packet_count) {
                this.take_red_packet_count = take_red_packet_count;
            }
        }
    }
}
