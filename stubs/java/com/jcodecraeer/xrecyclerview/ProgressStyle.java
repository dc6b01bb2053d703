/*
 * Stand-in for XRecyclerView's ProgressStyle (com.jcodecraeer.xrecyclerview), written from the app's
 * callers, not from the library's code. The styles name loading animations; the stand-in draws one
 * plain progress circle for every style.
 */
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
