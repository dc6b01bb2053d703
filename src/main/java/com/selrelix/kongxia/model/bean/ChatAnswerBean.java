package com.selrelix.kongxia.model.bean;

/**
 * Answer to a paid chat reply: price is the red packet the replier receives.
 */
public class ChatAnswerBean extends BaseBean {
    private ChatAnswer data;

    public ChatAnswer getData() {
        return data;
    }

    public static class ChatAnswer {
        private double price;

        public double getPrice() {
            return price;
        }
    }
}
