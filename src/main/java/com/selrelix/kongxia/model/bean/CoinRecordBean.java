/*
 * Response envelope whose data is a list of CoinRecordData entries, each wrapping one CoinRecord.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class CoinRecordBean extends BaseBean{

    private List<CoinRecordData> data;

    public List<CoinRecordData> getData() {
        return data;
    }

    public void setData(List<CoinRecordData> data) {
        this.data = data;
    }
}
