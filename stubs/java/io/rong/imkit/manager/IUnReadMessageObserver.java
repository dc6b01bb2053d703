/*
 * Stand-in for RongCloud IM's unread count observer, written from the app's callers.
 */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
