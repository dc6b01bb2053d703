/*
 * Full-screen popup shown at the bottom of the anchor's window, holding a looping wheel with six
 * entries from "1小时" to "6小时". Commit dismisses the popup and hands the listener the selected
 * entry with "小时" removed; for example, index 2 gives "3". Cancel only dismisses. The listener is
 * optional, and without one commit still closes the popup.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class DurationPopWindow {

    private TextView mBtnCancel;
    private TextView mBtnCommit;
    private final PopupWindow mPopupWindow;
    private Context mContext;
    private LoopView mLpvDurationTime;
    private List<String> durationList; // 时长选择列表
    private int mSelectedDuration; // 选中的时长
    private View mAnchorView;
    private OnBtnClickListener mOnBtnClickListener;


    public DurationPopWindow(Context mContext, View mAnchorView) {
        this(mContext, mAnchorView, 0);
    }

    /**
     * An itemIndex of -1 selects the first entry. Indexes of 6 or more are clamped to the last
     * entry, so 9 starts the wheel at index 5, "6小时".
     */
    public DurationPopWindow(Context mContext, View mAnchorView, int itemIndex) {
        this.mAnchorView = mAnchorView;
        this.mContext = mContext;
        View pickerView = LayoutInflater.from(this.mContext).inflate(R.layout.duration_pop_picker, null);
        findViews(pickerView);
        // The wheel starts at itemIndex. Call initSelectedItem afterwards to move it.
        initWheelView(itemIndex);
        // The popup fills the window and is focusable, and outside touches are enabled as well.
        mPopupWindow = new PopupWindow(pickerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup);
        initListener();
    }

    private void findViews(View pickerView) {
        mBtnCancel = (TextView) pickerView.findViewById(R.id.btn_window_cancel);
        mBtnCommit = (TextView) pickerView.findViewById(R.id.btn_window_commit);
        mLpvDurationTime = (LoopView) pickerView.findViewById(R.id.lpv_duration);
    }

    /**
     * Entries are appended to the list. Only the constructor calls this method, so the list holds
     * six items, "1小时" through "6小时".
     */
    private void initWheelView(int selectedItems) {
        if (durationList == null) {
            durationList = new ArrayList<>();
        }
        for (int i = 1; i < 7; i++) {
            durationList.add(i + "小时");
        }
        if (selectedItems != -1) {
            initLoopView(mLpvDurationTime, durationList, selectedItems, true, 7);
        } else {
            initLoopView(mLpvDurationTime, durationList, 0, true, 7);
        }
    }

    private void initListener() {
        mBtnCommit.setOnClickListener((View v) -> {
            // The popup is dismissed before the listener runs. The wheel position is read only
            // when a listener is set.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            if (mOnBtnClickListener != null) {
                mSelectedDuration = mLpvDurationTime.getSelectedItem();
                // The wheel index maps one-to-one onto durationList, so removing the suffix leaves
                // the bare number of hours as a string.
                String replace = durationList.get(mSelectedDuration).replace("小时", "");
                mOnBtnClickListener.onCommitClickListener(replace);
            }
        });
        mBtnCancel.setOnClickListener((View v) -> {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Call after construction. It moves the wheel immediately.
     */
    public void initSelectedItem(int itemIndex) {
        mLpvDurationTime.setCurrentPosition(itemIndex);
    }

    /**
     * setNotLoop is applied only when loop is false. Every call here passes true, so the wheel
     * always loops. Any initPosition past the end of the list is clamped to list.size() - 1.
     */
    private void initLoopView(LoopView lv, List<String> list, int initPosition, boolean loop, int itemsVisibleCount) {
        lv.setItems(list);
        if (!loop) {
            lv.setNotLoop();
        }
        lv.setInitPosition(list.size() <= initPosition ? list.size() - 1 : initPosition);
        lv.setItemsVisibleCount(itemsVisibleCount);
        lv.setDividerColor(0);
        lv.setCenterTextColor(0xFF000000);
        lv.setOuterTextColor(0xFF888888);
    }

    public void show() {
        mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaces any earlier listener. Passing null leaves commit doing nothing but dismissing.
     */
    public void setmOnBtnClickListener(OnBtnClickListener mOnBtnClickListener) {
        this.mOnBtnClickListener = mOnBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onCommitClickListener(String duration);
    }
}
