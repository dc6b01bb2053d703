package com.selrelix.kongxia.rongim.adapter;

/**
 * 会话消息列表的适配器类型，CountDownUtil 以它持有所在的列表；消息行由会话界面
 * (io.rong.imkit.fragment.ConversationFragment) 的列表绘制，倒计时结束经 IOnFinish 通知，这里不再另有成员
 */
public class ConversationAdapterEx {
}
