/*
 * Wraps a PriceConfig under data. PriceConfig holds chat and per-unit pricing numbers plus two
 * groups of tip strings: PriceVideoTips in text and PriceChatTips in text_chat. Only plain getters
 * and setters exist, so any cost arithmetic is done by callers from these raw values. Serializable
 * is imported and applied to the nested classes, not to PriceConfigBean itself.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class PriceConfigBean extends BaseBean{

    /**
     * Null until set or deserialized, so callers check it before reading any price.
     */
    private PriceConfig data;

    public PriceConfig getData() {
        return data;
    }

    public void setData(PriceConfig data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own. Its fields read 0, 0f or null when never
     * set.
     */
    public static class PriceConfig implements Serializable {
        private int per_chat_cost_mcoin;//回复消耗某币(从用户)
        /**
         * Money amounts use float, which keeps about seven significant digits, so a value such as
         * 0.1 is stored approximately; the coin costs beside them are whole ints.
         */
        private float per_chat_get_money;//回复可获得某币(给约友)
        private int per_chat_give_card;//回复得到金卡
        /**
         * The unit and the per-unit amounts are stored independently, and no method here
         * multiplies or divides them. A missing key leaves the unit at 0.
         */
        private int settlement_unit;//单位时间
        private int per_unit_cost_mcoin;//每单位时间需要的某币
        private float per_unit_get_money;//每单位收获的某币
        private int can_refund_time;//退款低于该时间
        /**
         * The getter names differ from the types: getText returns PriceVideoTips and getText_chat
         * returns PriceChatTips.
         */
        private PriceVideoTips text;//视频异常提示
        private PriceChatTips text_chat;//聊天异常提示

        public int getPer_chat_cost_mcoin() {
            return per_chat_cost_mcoin;
        }

        public void setPer_chat_cost_mcoin(int per_chat_cost_mcoin) {
            this.per_chat_cost_mcoin = per_chat_cost_mcoin;
        }

        public float getPer_chat_get_money() {
            return per_chat_get_money;
        }

        public void setPer_chat_get_money(float per_chat_get_money) {
            this.per_chat_get_money = per_chat_get_money;
        }

        public int getSettlement_unit() {
            return settlement_unit;
        }

        public void setSettlement_unit(int settlement_unit) {
            this.settlement_unit = settlement_unit;
        }

        public int getPer_unit_cost_mcoin() {
            return per_unit_cost_mcoin;
        }

        public void setPer_unit_cost_mcoin(int per_unit_cost_mcoin) {
            this.per_unit_cost_mcoin = per_unit_cost_mcoin;
        }

        public float getPer_unit_get_money() {
            return per_unit_get_money;
        }

        public void setPer_unit_get_money(float per_unit_get_money) {
            this.per_unit_get_money = per_unit_get_money;
        }

        public int getCan_refund_time() {
            return can_refund_time;
        }

        public void setCan_refund_time(int can_refund_time) {
            this.can_refund_time = can_refund_time;
        }

        public PriceVideoTips getText() {
            return text;
        }

        public void setText(PriceVideoTips text) {
            this.text = text;
        }

        public PriceChatTips getText_chat() {
            return text_chat;
        }

        public void setText_chat(PriceChatTips text_chat) {
            this.text_chat = text_chat;
        }

        public int getPer_chat_give_card() {
            return per_chat_give_card;
        }

        public void setPer_chat_give_card(int per_chat_give_card) {
            this.per_chat_give_card = per_chat_give_card;
        }
    }

    /**
     * Non-static inner class of PriceConfigBean, not of PriceConfig, so outside code constructs it
     * through a PriceConfigBean instance. Its six string fields carry no logic.
     */
    public class PriceVideoTips implements Serializable{
        private String cost_card;
        private String exchange;
        private String end_of_admin;
        private String end_of_user;
        private String user_longtime_no_face_tip;
        private String release_task;

        public String getCost_card() {
            return cost_card;
        }

        public void setCost_card(String cost_card) {
            this.cost_card = cost_card;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getEnd_of_admin() {
            return end_of_admin;
        }

        public void setEnd_of_admin(String end_of_admin) {
            this.end_of_admin = end_of_admin;
        }

        public String getEnd_of_user() {
            return end_of_user;
        }

        public void setEnd_of_user(String end_of_user) {
            this.end_of_user = end_of_user;
        }

        public String getUser_longtime_no_face_tip() {
            return user_longtime_no_face_tip;
        }

        public void setUser_longtime_no_face_tip(String user_longtime_no_face_tip) {
            this.user_longtime_no_face_tip = user_longtime_no_face_tip;
        }

        public String getRelease_task() {
            return release_task;
        }

        public void setRelease_task(String release_task) {
            this.release_task = release_task;
        }
    }
    /**
     * Also a non-static inner class of PriceConfigBean; its five strings are null until set.
     */
    public class PriceChatTips implements Serializable{

        private String send_need_cost;
        private String answer_get_money;
        private String send_and_answer;
        private String tip_of_admin;
        private String tip_of_user;

        public String getTip_of_admin() {
            return tip_of_admin;
        }

        public void setTip_of_admin(String tip_of_admin) {
            this.tip_of_admin = tip_of_admin;
        }

        public String getTip_of_user() {
            return tip_of_user;
        }

        public void setTip_of_user(String tip_of_user) {
            this.tip_of_user = tip_of_user;
        }

        public String getSend_need_cost() {
            return send_need_cost;
        }

        public void setSend_need_cost(String send_need_cost) {
            this.send_need_cost = send_need_cost;
        }

        public String getAnswer_get_money() {
            return answer_get_money;
        }

        public void setAnswer_get_money(String answer_get_money) {
            this.answer_get_money = answer_get_money;
        }

        public String getSend_and_answer() {
            return send_and_answer;
        }

        public void setSend_and_answer(String send_and_answer) {
            this.send_and_answer = send_and_answer;
        }
    }
}
