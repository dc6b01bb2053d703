package com.selrelix.kongxia.model.bean;

/**
 * A tip (reward) given to a video: the same record as the tips list's own.
 */
public class MmdTipsBean extends TipsListBean.DataBean.MyTipBean {
}
