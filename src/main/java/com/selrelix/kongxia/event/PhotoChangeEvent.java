/*
 * Carries one read-only flag, fixed at construction, saying whether the first item changed.
 */
package com.selrelix.kongxia.event;

public class PhotoChangeEvent {
    private boolean isFirstItemChange;

    public PhotoChangeEvent(boolean isFirstItemChange) {
        this.isFirstItemChange = isFirstItemChange;
    }

    public boolean isFirstItemChange() {
        return isFirstItemChange;
    }
}
