package com.selrelix.kongxia.model.bean;

import java.util.ArrayList;

/**
 * Whether the account may be closed; reason lists the reasons to choose from, msg says why not.
 */
public class LogoutReasonBean extends BaseBean {
    private LogoutReason data;

    public LogoutReason getData() {
        return data;
    }

    public static class LogoutReason {
        private boolean can_close_account;
        private ArrayList<String> reason;
        private String msg;

        public boolean isCan_close_account() {
            return can_close_account;
        }

        public ArrayList<String> getReason() {
            return reason;
        }

        public String getMsg() {
            return msg;
        }
    }
}
