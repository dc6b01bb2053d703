package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The membership plans on sale.
 */
public class MembershipFeeBean extends BaseBean {
    private List<MembershipFee> membershipFees;

    public List<MembershipFee> getMembershipFees() {
        return membershipFees;
    }

    public static class MembershipFee implements Serializable {
        private String id;
        private int period;
        private double price;
        private double discount;
        public boolean isFlag;//选中

        public String getId() {
            return id;
        }

        public int getPeriod() {
            return period;
        }

        public double getPrice() {
            return price;
        }

        public double getDiscount() {
            return discount;
        }
    }
}
