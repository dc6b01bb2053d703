/*
 * Carries two ranking sections and a tip. The first section is a list of TyranRankingbean in
 * result, with its own show flag and two titles. The second is the charisma ranking: a show flag,
 * a title, the charisma_b string, the myCharismaRank value and a list of UserInfoForPopularity.
 * PdSongTip holds a title and content pair. Nothing here ties the flags to the lists, so a list
 * may be filled while its flag is false.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class HomePopularityRankingData extends BaseBean {

    private boolean rankWgShow;
    private String title_one;
    private String title_two;
    private boolean charisma_show;
    private String charisma_title;
    private String charisma_b;
    /**
     * Primitive int, so an absent value reads as 0, which cannot be told apart from a real rank of
     * 0.
     */
    private int myCharismaRank;
    private PdSongTip pdSongTip;
    private List<UserInfoForPopularity> list_charisma_rank;

    private List<TyranRankingbean> result;

    public List<TyranRankingbean> getResult() {
        return result;
    }

    public void setResult(List<TyranRankingbean> result) {
        this.result = result;
    }

    public boolean isRankWgShow() {
        return rankWgShow;
    }

    public void setRankWgShow(boolean rankWgShow) {
        this.rankWgShow = rankWgShow;
    }

    public String getTitle_one() {
        return title_one;
    }

    public void setTitle_one(String title_one) {
        this.title_one = title_one;
    }

    public String getTitle_two() {
        return title_two;
    }

    public void setTitle_two(String title_two) {
        this.title_two = title_two;
    }

    public List<UserInfoForPopularity> getList_charisma_rank() {
        return list_charisma_rank;
    }

    public void setList_charisma_rank(List<UserInfoForPopularity> list_charisma_rank) {
        this.list_charisma_rank = list_charisma_rank;
    }

    public boolean isCharisma_show() {
        return charisma_show;
    }

    public void setCharisma_show(boolean charisma_show) {
        this.charisma_show = charisma_show;
    }

    public String getCharisma_title() {
        return charisma_title;
    }

    public void setCharisma_title(String charisma_title) {
        this.charisma_title = charisma_title;
    }

    public String getCharisma_b() {
        return charisma_b;
    }

    public void setCharisma_b(String charisma_b) {
        this.charisma_b = charisma_b;
    }

    public int getMyCharismaRank() {
        return myCharismaRank;
    }

    public void setMyCharismaRank(int myCharismaRank) {
        this.myCharismaRank = myCharismaRank;
    }

    public PdSongTip getPdSongTip() {
        return pdSongTip;
    }

    public void setPdSongTip(PdSongTip pdSongTip) {
        this.pdSongTip = pdSongTip;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * HomePopularityRankingData. It cannot be created with new PdSongTip() on its own; an outer
     * instance is needed.
     */
    public class PdSongTip {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
