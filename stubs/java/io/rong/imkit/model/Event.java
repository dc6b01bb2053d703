/*
 * Stand-in for RongCloud IM's kit events, written from the app's callers; they travel on io.rong.eventbus.EventBus
 * and the conversation view acts on them.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class Event {

    /** A voice message finished; with continuously set, the next unheard received one plays. */
    public static class PlayAudioEvent {
        public int messageId;
        public boolean continuously;

        public static PlayAudioEvent obtain() {
            return new PlayAudioEvent();
        }
    }

    /** A voice message was heard. */
    public static class AudioListenedEvent {
        private final Message message;

        public AudioListenedEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }
}
