/*
 * Stand-in for RongCloud IM's message content base, written from the app's callers. A subclass carries
 * @MessageTag, encodes itself to JSON bytes in encode() and has a constructor taking those bytes, which the
 * client calls (once the type is registered) to decode a received message; it is Parcelable as well.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
