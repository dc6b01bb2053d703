package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;

public class ConfirmWechatBean extends BaseBean {
}
