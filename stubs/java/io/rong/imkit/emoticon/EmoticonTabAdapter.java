/*
 * Stand-in for RongCloud IM's emoticon board, written from the app's callers: the pages of the selected tab above
 * a bar with one icon per tab, bound into a container of the input area.
 */
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.rong.imkit.utilities.RongUtils;

import java.util.ArrayList;
import java.util.List;

public class EmoticonTabAdapter {
    private final List<IEmoticonTab> tabs = new ArrayList<>();
    private final List<View> pagers = new ArrayList<>();
    private LinearLayout board;
    private FrameLayout pages;
    private LinearLayout bar;

    /** Adds a module's tabs (tag: the module's class name). */
    public void initTabs(List<IEmoticonTab> moduleTabs, String tag) {
        if (moduleTabs != null) {
            tabs.addAll(moduleTabs);
        }
    }

    public void bindView(ViewGroup parent) {
        Context context = parent.getContext();
        board = new LinearLayout(context);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(0xFFF5F5F5);
        pages = new FrameLayout(context);
        board.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RongUtils.dp(context, 200)));
        bar = new LinearLayout(context);
        board.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RongUtils.dp(context, 40)));
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageDrawable(tabs.get(i).obtainTabDrawable(context));
            icon.setOnClickListener(v -> select(index));
            bar.addView(icon, new LinearLayout.LayoutParams(RongUtils.dp(context, 56), ViewGroup.LayoutParams.MATCH_PARENT));
            pagers.add(null);
        }
        parent.addView(board, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!tabs.isEmpty()) {
            select(0);
        }
    }

    private void select(int index) {
        if (pagers.get(index) == null) {
            View pager = tabs.get(index).obtainTabPager(board.getContext());
            pagers.set(index, pager);
            pages.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < pagers.size(); i++) {
            if (pagers.get(i) != null) {
                pagers.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
            bar.getChildAt(i).setBackgroundColor(i == index ? 0xFFDDDDDD : 0x00000000);
        }
        tabs.get(index).onTableSelected(index);
    }

    public void setVisibility(int visibility) {
        if (board != null) {
            board.setVisibility(visibility);
        }
    }
}
