package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.FromBean;

public class OrderDetail2Bean extends BaseBean {
    private DocBean _doc;
    private OrderDetailBean.FromMsgBean from_msg;
    private OrderDetailBean.ToMsgBean to_msg;

    public DocBean get_doc() {
        return _doc;
    }

    public OrderDetailBean.FromMsgBean getFrom_msg() {
        return from_msg;
    }

    public OrderDetailBean.ToMsgBean getTo_msg() {
        return to_msg;
    }

    public static class DocBean {
        private String _id;
        private String created_at;
        private UserBean from;
        private UserBean to;

        public String get_id() {
            return _id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public UserBean getFrom() {
            return from;
        }

        public UserBean getTo() {
            return to;
        }
    }

    public static class UserBean extends OrderDetailBean.DocBean.FromBean {
        private int level;
        private int gender;

        public int getLevel() {
            return level;
        }

        public int getGender() {
            return gender;
        }
    }
}
