package com.selrelix.kongxia.model.bean;

/**
 * Answer to reminding the other side of an order: seconds until the next reminder.
 */
public class RemindBean extends BaseBean {
    private RemindData data;

    public RemindData getData() {
        return data;
    }

    public static class RemindData {
        private long notify_count_down;

        public long getNotify_count_down() {
            return notify_count_down;
        }
    }
}
