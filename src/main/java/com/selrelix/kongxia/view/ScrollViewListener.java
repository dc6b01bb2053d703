/*
 * Callback that receives the new and old scroll offsets of a MyScrollView.
 */
package com.selrelix.kongxia.view;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int xPos, int yPos, int oldxPos, int oldyPos);

}
