/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener), written from the
 * app's callers, not from the library's code: a tap on another tab reports onTabSelect, a tap on the
 * current one onTabReselect.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
