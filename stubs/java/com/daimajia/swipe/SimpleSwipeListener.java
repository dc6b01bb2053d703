/*
 * Stand-in for AndroidSwipeLayout's SimpleSwipeListener (com.daimajia.swipe), written from the app's
 * callers, not from the library's code: SwipeLayout calls onOpen once the layout has opened.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener {
    public void onOpen(SwipeLayout layout) {
    }
}
