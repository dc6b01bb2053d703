/*
 * Stand-in for AndroidSwipeLayout's Attributes (com.daimajia.swipe.util), written from the app's
 * callers, not from the library's code. Mode.Single keeps at most one row of a BaseSwipeAdapter open.
 */
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single
    }
}
