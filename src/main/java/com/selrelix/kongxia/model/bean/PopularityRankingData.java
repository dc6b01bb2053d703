/*
 * Ranking payload in which @SerializedName maps the snake_case keys my_rank, my_rank_info and
 * my_info onto camelCase fields. The fields list and total_score have no annotation. The class
 * extends BaseBean as well.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopularityRankingData extends BaseBean {

    /**
     * An int, so a missing my_rank key leaves 0, which cannot be told apart from a sent 0.
     */
    @SerializedName("my_rank")
    private int myRank;

    @SerializedName("my_rank_info")
    private UserInfoForPopularity myRankInfo;

    @SerializedName("my_info")
    private UserInfo myInfo;

    /**
     * Entries use the same type as myRankInfo; the class does not check that myRank matches any
     * position in this list.
     */
    private List<UserInfoForPopularity> list;

    private double total_score;

    public List<UserInfoForPopularity> getList() {
        return list;
    }

    public void setList(List<UserInfoForPopularity> list) {
        this.list = list;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public double getTotal_score() {
        return total_score;
    }

    public void setTotal_score(double total_score) {
        this.total_score = total_score;
    }

    public UserInfoForPopularity getMyRankInfo() {
        return myRankInfo;
    }

    public void setMyRankInfo(UserInfoForPopularity myRankInfo) {
        this.myRankInfo = myRankInfo;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(UserInfo myInfo) {
        this.myInfo = myInfo;
    }
}
