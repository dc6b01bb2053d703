package com.selrelix.kongxia.view.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 单列滚轮选择（身高、体重、时长、地区等），确定后回调选中位置和文字
 */
public class SinglePopupWindow extends PickerPopupWindow {

    private final NumberPicker wheel;
    private List<String> items = new ArrayList<>();
    private OnSingleSelectListener onSingleSelectListener;

    public interface OnSingleSelectListener {
        void onSingleSelect(int position, String item);
    }

    public SinglePopupWindow(Activity activity) {
        super(activity);
        wheel = addWheel();
    }

    /**
     * Fills the wheel with items and selects index; an index out of range selects the nearest end.
     */
    public SinglePopupWindow builder(List<String> items, int index) {
        this.items = new ArrayList<>(items);
        setWheelValues(wheel, this.items.toArray(new String[0]), index);
        return this;
    }

    public void setOnSingleSelectListener(OnSingleSelectListener onSingleSelectListener) {
        this.onSingleSelectListener = onSingleSelectListener;
    }

    public void showAtBottom() {
        show();
    }

    @Override
    protected void onConfirm() {
        if (items.isEmpty() || onSingleSelectListener == null) {
            return;
        }
        int position = wheel.getValue();
        onSingleSelectListener.onSingleSelect(position, items.get(position));
    }
}
