package com.selrelix.kongxia.event;

/**
 * Event posted by the chat's "more" panel, carrying the code of the item that was clicked.
 */
public class ConversationMoreEvent {
    private int position;

    public ConversationMoreEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
