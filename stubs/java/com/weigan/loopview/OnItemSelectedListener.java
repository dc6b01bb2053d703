/*
 * Stand-in for LoopView's OnItemSelectedListener (com.weigan.loopview), written from the app's callers,
 * not from the library's code: LoopView reports the index the wheel settled on after the user turned it.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
