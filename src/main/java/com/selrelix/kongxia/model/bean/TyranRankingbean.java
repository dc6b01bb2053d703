/*
 * One leaderboard row that pairs a TyranRankingAggregate of totals with the ranked user's UserInfo
 * and several integer rank fields. Values are only stored and returned, with no ordering or
 * validation here.
 */
package com.selrelix.kongxia.model.bean;

/**
 * <p>描述：农豪排行的bean </p>
 */

public class TyranRankingbean extends BaseBean {

    private TyranRankingAggregate aggregate;
    private int ranking;
    /**
     * rank_show and rank_num are separate from ranking and are set independently, so nothing here
     * keeps the three in agreement.
     */
    private int rank_show;

    private int rank_num;
    /**
     * is_up is an int, not a boolean, so callers compare it against numeric codes.
     */
    private int is_up;
    private UserInfo userInfo;

    public TyranRankingAggregate getAggregate() {
        return aggregate;
    }

    public void setAggregate(TyranRankingAggregate aggregate) {
        this.aggregate = aggregate;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getRank_show() {
        return rank_show;
    }

    public void setRank_show(int rank_show) {
        this.rank_show = rank_show;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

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
}
