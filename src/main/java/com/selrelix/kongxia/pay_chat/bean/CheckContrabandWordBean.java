package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;

public class CheckContrabandWordBean extends BaseBean {
    private CheckData data;

    public CheckData getData() {
        return data;
    }

    public static class CheckData {
        private int action;

        public int getAction() {
            return action;
        }
    }
}
