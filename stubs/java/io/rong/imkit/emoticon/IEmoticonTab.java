/*
 * Stand-in for RongCloud IM's emoticon tab, written from the app's callers: one page set of the emoticon board.
 */
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IEmoticonTab {
    /** The tab's icon in the board's tab bar. */
    Drawable obtainTabDrawable(Context context);

    /** The tab's pages; asked once. */
    View obtainTabPager(Context context);

    void onTableSelected(int position);
}
