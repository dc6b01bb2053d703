package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;

public class AwaitReplyPayMsgBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int waitAnswer;
        private int answered;

        public int getWaitAnswer() {
            return waitAnswer;
        }

        public int getAnswered() {
            return answered;
        }
    }
}
