package com.selrelix.kongxia.model.bean;

/**
 * Public-field record whose names match the JSON keys; to is parsed into a UserInfoLightweight
 * object.
 */
public class CoinRecord {
    public String created_at_text;
    public String type_text;
    public String type;
    public String id;
    public String channel;
    public int amount;

    public UserInfoLightweight to;
    public int gift_count;
    public String gift_name;
}
