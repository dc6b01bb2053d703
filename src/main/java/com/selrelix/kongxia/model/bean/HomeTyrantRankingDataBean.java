/*
 * Response wrapping a result object that holds a list of TyranRankingbean with a show flag and two
 * titles. These are the same three items that HomePopularityRankingData carries in its first
 * section.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class HomeTyrantRankingDataBean extends BaseBean {

    private HomeTyranRankingDataResultBean data;

    public HomeTyranRankingDataResultBean getData() {
        return data;
    }

    public void setData(HomeTyranRankingDataResultBean data) {
        this.data = data;
    }

    /**
     * Inner, not static, so each instance keeps a reference to an enclosing
     * HomeTyrantRankingDataBean and needs one to be constructed. It also extends BaseBean itself,
     * so it carries the base fields a second time inside the wrapper.
     */
    public class HomeTyranRankingDataResultBean extends BaseBean{

        private boolean rankWgShow;
        private String title_one;
        private String title_two;
        private List<TyranRankingbean> result;

        public boolean isRankWgShow() {
            return rankWgShow;
        }

        public void setRankWgShow(boolean rankWgShow) {
            this.rankWgShow = rankWgShow;
        }

        public List<TyranRankingbean> getResult() {
            return result;
        }

        public void setResult(List<TyranRankingbean> result) {
            this.result = result;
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
    }
}
