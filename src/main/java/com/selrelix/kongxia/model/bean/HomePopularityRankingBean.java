/*
 * Response that wraps a single HomePopularityRankingData in data, adding it to the BaseBean
 * fields.
 */
package com.selrelix.kongxia.model.bean;

public class HomePopularityRankingBean extends BaseBean {

    private HomePopularityRankingData data;

    public HomePopularityRankingData getData() {
        return data;
    }

    public void setData(HomePopularityRankingData data) {
        this.data = data;
    }

}
