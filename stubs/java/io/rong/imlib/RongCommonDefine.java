/*
 * Stand-in for RongCloud IM's common constants, written from the app's callers.
 */
package io.rong.imlib;

public class RongCommonDefine {

    /**
     * Which side of the given time history is read from: FRONT is older than it, BEHIND newer.
     */
    public enum GetMessageDirection {
        FRONT, BEHIND
    }
}
