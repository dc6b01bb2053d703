/*
 * Empty class used purely as a type signal, with no payload.
 */
package com.selrelix.kongxia.event;

public class GiftChooseRefreshEvent {//刷新页面事件
}
