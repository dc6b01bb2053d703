package com.selrelix.kongxia.event;

/**
 * Event posted when a gift is chosen in the gift panel: its id, cost in coins, name and icon.
 */
public class ConversationSendGiftEvent {
    private String gid;
    private int cost;
    private String name;
    private String icon;

    public ConversationSendGiftEvent(String gid, int cost, String name, String icon) {
        this.gid = gid;
        this.cost = cost;
        this.name = name;
        this.icon = icon;
    }

    public String getGid() {
        return gid;
    }

    public int getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
