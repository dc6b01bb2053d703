/*
 * Response envelope whose JSON data and type keys map through Gson names to a boolean and a
 * string.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

public class BankcardWithdrawData extends BaseBean{

    @SerializedName("data")
    public boolean data;
    @SerializedName("type")
    public String type;

}
