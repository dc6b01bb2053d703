/*
 * Wraps, on top of BaseBean, a list of coin packages read from the JSON key data; each MCoinItem
 * pairs a product id and a money price with a coin amount and a give amount.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MCoinItemBean  extends BaseBean {

    @Expose
    @SerializedName("data")
    private List<MCoinItem> data;

    public List<MCoinItem> getData() {
        return data;
    }

    public void setData(List<MCoinItem> data) {
        this.data = data;
    }

    public static class MCoinItem  {
        @Expose
        @SerializedName("production_id")
        private String productionId;
        @Expose
        @SerializedName("money")
        private double money;
        @Expose
        @SerializedName("mcoin")
        private int mcoin;
        @Expose
        @SerializedName("give")
        private int give;
        public boolean selected;

        /**
         * Sets only money and mcoin, leaving productionId null and give 0.
         */
        public MCoinItem(double money, int mcoin) {
            this.mcoin = mcoin;
            this.money = money;
        }

        public String getProductionId() {
            return productionId;
        }

        public void setProductionId(String productionId) {
            this.productionId = productionId;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getMcoin() {
            return mcoin;
        }

        public void setMcoin(int mcoin) {
            this.mcoin = mcoin;
        }

        public int getGive() {
            return give;
        }

        public void setGive(int give) {
            this.give = give;
        }
    }
}
