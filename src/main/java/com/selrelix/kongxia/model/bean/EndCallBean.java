/*
 * Response wrapper whose data carries two tip strings, read from the JSON keys user_tip and
 * admin_tip.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

public class EndCallBean extends BaseBean {

    public EndCallResponse data;

    public static class EndCallResponse{
        @SerializedName("user_tip")
        public String tipForReceiver;

        @SerializedName("admin_tip")
        public String tipForSponsor;

    }

}
