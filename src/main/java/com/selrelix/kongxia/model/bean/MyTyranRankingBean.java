/*
 * Wraps one MyTyrantRankingDataBean, holding rank number, is_up, total price and rank_show, in
 * data on top of BaseBean.
 */
package com.selrelix.kongxia.model.bean;

public class MyTyranRankingBean extends BaseBean {

    private MyTyrantRankingDataBean data;

    public MyTyrantRankingDataBean getData() {
        return data;
    }

    public void setData(MyTyrantRankingDataBean data) {
        this.data = data;
    }
}
