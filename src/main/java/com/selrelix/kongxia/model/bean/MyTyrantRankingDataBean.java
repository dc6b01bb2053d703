/*
 * Holds a ranking result: rank_num, is_up and rank_show as ints and totalPrice as a boxed Long.
 */
package com.selrelix.kongxia.model.bean;

public class MyTyrantRankingDataBean {

    private int rank_num;
    private int is_up;
    /**
     * totalPrice is a Long, so it stays null when never set and unboxing it to long then throws
     * NullPointerException; the int fields default to 0 instead.
     */
    private Long totalPrice;
    private int rank_show;

    public int getRank_num() {
        return rank_num;
    }

    public void setRank_num(int rank_num) {
        this.rank_num = rank_num;
    }

    public int getIs_up() {
        return is_up;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public Long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getRank_show() {
        return rank_show;
    }

    public void setRank_show(int rank_show) {
        this.rank_show = rank_show;
    }
}
