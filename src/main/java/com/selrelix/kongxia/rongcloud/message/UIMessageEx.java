package com.selrelix.kongxia.rongcloud.message;

import io.rong.imkit.model.UIMessage;

/**
 * 定义的一个新消息类
 *
 */
public class UIMessageEx extends UIMessage {
}
