/*
 * Models a tips ranking response. TipsListBean extends BaseBean and holds one DataBean under data.
 * DataBean has the user's own tip and tip total with their ranks, an amount under
 * get_hb_price_total, and three ranking lists of MmdTotalTipsBean. No field has an annotation, so
 * Gson reads each key by its snake_case field name.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class TipsListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Ranks are ints and read as 0 when their keys are absent, which looks the same as a
         * server value of 0.
         */
        private int my_tip_rank;
        private int my_tip_total_rank;
        /**
         * An int, unlike the double price in MyTipBean, so this total must arrive as a whole
         * number.
         */
        private int get_hb_price_total;
        private MyTipBean my_tip ;
        private MyTipBean my_tip_total;
        /**
         * The three lists share one element type. Each is null when its key is missing and empty
         * when the server sends an empty array.
         */
        private List<MmdTotalTipsBean> mmd_tips;
        private List<MmdTotalTipsBean> sk_tips;
        private List<MmdTotalTipsBean> tip_totals;

        public MyTipBean getMy_tip() {
            return my_tip;
        }

        public void setMy_tip(MyTipBean my_tip) {
            this.my_tip = my_tip;
        }

        public List<MmdTotalTipsBean> getMmd_tips() {
            return mmd_tips;
        }

        public void setMmd_tips(List<MmdTotalTipsBean> mmd_tips) {
            this.mmd_tips = mmd_tips;
        }

        public int getMy_tip_rank() {
            return my_tip_rank;
        }

        public MyTipBean getMy_tip_total() {
            return my_tip_total;
        }

        public void setMy_tip_total(MyTipBean my_tip_total) {
            this.my_tip_total = my_tip_total;
        }

        public void setMy_tip_rank(int my_tip_rank) {
            this.my_tip_rank = my_tip_rank;
        }

        public int getGet_hb_price_total() {
            return get_hb_price_total;
        }

        public void setGet_hb_price_total(int get_hb_price_total) {
            this.get_hb_price_total = get_hb_price_total;
        }

        public int getMy_tip_total_rank() {
            return my_tip_total_rank;
        }

        public void setMy_tip_total_rank(int my_tip_total_rank) {
            this.my_tip_total_rank = my_tip_total_rank;
        }

        public List<MmdTotalTipsBean> getTip_totals() {
            return tip_totals;
        }

        public void setTip_totals(List<MmdTotalTipsBean> tip_totals) {
            this.tip_totals = tip_totals;
        }

        public List<MmdTotalTipsBean> getSk_tips() {
            return sk_tips;
        }

        public void setSk_tips(List<MmdTotalTipsBean> sk_tips) {
            this.sk_tips = sk_tips;
        }

        /**
         * my_tip and my_tip_total both use this shape: a double price, a from object, a created_at
         * string and an anonymity flag. Unlike MmdTotalTipsBean, it is not Serializable.
         */
        public static class MyTipBean {

            private double price;
            private FromBean from;
            private String created_at;
            private boolean is_anonymous;

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public FromBean getFrom() {
                return from;
            }

            public void setFrom(FromBean from) {
                this.from = from;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            /**
             * The getter keeps the key's name is_anonymous. Gson reads the field, not this method,
             * so renaming the method does not change parsing.
             */
            public boolean is_anonymous() {
                return is_anonymous;
            }

            public void setIs_anonymous(boolean is_anonymous) {
                this.is_anonymous = is_anonymous;
            }
        }

        /**
         * Each ranking entry holds two MmdTipsBean objects, tip and tip_total, plus sort_value1
         * and sort_value2 kept as strings. Any of them is null when the server omits its key.
         */
        public static class MmdTotalTipsBean implements Serializable {

            private MmdTipsBean tip;
            private MmdTipsBean tip_total;
            private String sort_value1;
            private String sort_value2;

            public String getSort_value1() {
                return sort_value1;
            }

            public void setSort_value1(String sort_value1) {
                this.sort_value1 = sort_value1;
            }

            public String getSort_value2() {
                return sort_value2;
            }

            public void setSort_value2(String sort_value2) {
                this.sort_value2 = sort_value2;
            }

            public MmdTipsBean getTip() {
                return tip;
            }

            public void setTip(MmdTipsBean tip) {
                this.tip = tip;
            }

            public MmdTipsBean getTip_total() {
                return tip_total;
            }

            public void setTip_total(MmdTipsBean tip_total) {
                this.tip_total = tip_total;
            }


        }
    }
}
