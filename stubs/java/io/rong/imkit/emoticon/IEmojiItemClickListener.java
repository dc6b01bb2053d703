/*
 * Stand-in for RongCloud IM's emoji click listener, written from the app's callers.
 */
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
