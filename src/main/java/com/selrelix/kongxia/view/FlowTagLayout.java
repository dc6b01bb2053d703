package com.selrelix.kongxia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;

import com.selrelix.kongxia.view.flowtag.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 由 Adapter 填充的流式标签布局，支持不选、单选、多选三种模式
 */
public class FlowTagLayout extends TagViewLayout {

    /**
     * Check modes for setTagCheckedMode: tags are only clicked, one tag at most is checked, or
     * any number of tags are checked.
     */
    private static final int FLAG_TAG_CHECK_NONE = 0;
    private static final int FLAG_TAG_CHECK_SINGLE = 1;
    private static final int FLAG_TAG_CHECK_MULTI = 2;

    private ListAdapter mAdapter;
    private int mTagCheckMode = FLAG_TAG_CHECK_NONE;
    private final SparseBooleanArray mCheckedTags = new SparseBooleanArray();
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int spacing = (int) (8 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mCheckedTags.clear();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        reloadData();
    }

    /**
     * Checks the tag at position without calling the select listener. It also works before the
     * adapter holds that item; the tag shows checked once it is added.
     */
    public void setCheckedTag(int position) {
        if (mTagCheckMode == FLAG_TAG_CHECK_SINGLE) {
            mCheckedTags.clear();
        }
        mCheckedTags.put(position, true);
        refreshCheckedState();
    }

    private void reloadData() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            addView(child);
            child.setOnClickListener(v -> onTagClicked(child, position));
        }
        refreshCheckedState();
    }

    private void onTagClicked(View child, int position) {
        if (mTagCheckMode == FLAG_TAG_CHECK_NONE) {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onItemClick(this, child, position);
            }
            return;
        }
        boolean checked = !mCheckedTags.get(position, false);
        if (mTagCheckMode == FLAG_TAG_CHECK_SINGLE) {
            mCheckedTags.clear();
        }
        mCheckedTags.put(position, checked);
        refreshCheckedState();
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, child, position);
        }
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    private List<Integer> getSelectedList() {
        List<Integer> selected = new ArrayList<>();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (mCheckedTags.get(i, false)) {
                selected.add(i);
            }
        }
        return selected;
    }

    private void refreshCheckedState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mTagCheckMode != FLAG_TAG_CHECK_NONE && mCheckedTags.get(i, false));
        }
    }
}
