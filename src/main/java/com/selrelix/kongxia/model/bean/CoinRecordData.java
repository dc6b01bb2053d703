/*
 * Pairs one CoinRecord under the key mcoin_record with its sort_value string.
 */
package com.selrelix.kongxia.model.bean;

public class CoinRecordData {

    public CoinRecord mcoin_record;
    public String sort_value;

}
