/*
 * Pairs one GiftData with two from-side message strings, two to-side message strings and a charm
 * count.
 */
package com.selrelix.kongxia.model.bean;

public class GiftInfoData {

    private String from_msg_a;
    private String from_msg_b;
    /**
     * Primitive int, so an absent value reads as 0.
     */
    private int charm_num;
    private String to_msg_a;
    private String to_msg_b;
    /**
     * The nested GiftData is Parcelable, but this class implements neither Parcelable nor
     * Serializable, so it cannot itself be parcelled or Java-serialized.
     */
    private GiftData gift;

    public String getFrom_msg_a() {
        return from_msg_a;
    }

    public void setFrom_msg_a(String from_msg_a) {
        this.from_msg_a = from_msg_a;
    }

    public String getFrom_msg_b() {
        return from_msg_b;
    }

    public void setFrom_msg_b(String from_msg_b) {
        this.from_msg_b = from_msg_b;
    }

    public int getCharm_num() {
        return charm_num;
    }

    public void setCharm_num(int charm_num) {
        this.charm_num = charm_num;
    }

    public String getTo_msg_a() {
        return to_msg_a;
    }

    public void setTo_msg_a(String to_msg_a) {
        this.to_msg_a = to_msg_a;
    }

    public String getTo_msg_b() {
        return to_msg_b;
    }

    public void setTo_msg_b(String to_msg_b) {
        this.to_msg_b = to_msg_b;
    }

    public GiftData getGift() {
        return gift;
    }

    public void setGift(GiftData gift) {
        this.gift = gift;
    }
}
