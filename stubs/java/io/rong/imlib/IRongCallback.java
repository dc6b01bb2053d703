/*
 * Stand-in for RongCloud IM's send callbacks, written from the app's callers.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored on this client and is being sent. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    /** Sends a media message: its local file is uploaded to the IM server before the message goes out. */
    interface ISendMediaMessageCallback extends ISendMessageCallback {
    }
}
