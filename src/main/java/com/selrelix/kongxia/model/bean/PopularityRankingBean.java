/*
 * Response wrapper: the BaseBean fields plus one PopularityRankingData under data, which is null
 * until set.
 */
package com.selrelix.kongxia.model.bean;

public class PopularityRankingBean extends BaseBean {

    private PopularityRankingData data;

    public PopularityRankingData getData() {
        return data;
    }

    public void setData(PopularityRankingData data) {
        this.data = data;
    }

}
