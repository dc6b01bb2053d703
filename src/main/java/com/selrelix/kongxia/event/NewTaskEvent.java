/*
 * Holds one public Pd_Receive field, which stays null until assigned directly.
 */
package com.selrelix.kongxia.event;

import com.selrelix.kongxia.model.bean.Pd_Receive;

public class NewTaskEvent {
    public Pd_Receive pdReceive;//新任务详情
}
