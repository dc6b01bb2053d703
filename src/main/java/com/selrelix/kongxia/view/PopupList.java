package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * description: 长按列表项时在该项上方弹出的横向菜单（如“举报”“删除”），下方带指向该项的小三角。
 * 点击菜单项回调 (被长按的行, 行位置, 菜单项位置)
 */
public class PopupList {

    private Context context;
    private View anchorView;
    private List<String> popupItemList;
    private OnPopupListClickListener onPopupListClickListener;
    private int selectIndex;
    private View indicatorView;
    private PopupWindow popupWindow;

    public interface OnPopupListClickListener {
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    /**
     * @param anchorView the list whose rows are long-pressed; any other view is used as the row
     *                   itself
     */
    public void init(Context context, View anchorView, List<String> popupItemList,
                     OnPopupListClickListener onPopupListClickListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupItemList = popupItemList;
        this.onPopupListClickListener = onPopupListClickListener;
    }

    public void setPopupList(List<String> popupItemList) {
        this.popupItemList = popupItemList;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
    }

    /**
     * A downward triangle of the given size and colour.
     */
    public View getDefaultIndicatorView(final int width, final int height, final int color) {
        View triangle = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(color);
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() / 2f, getHeight());
                path.close();
                canvas.drawPath(path, paint);
            }
        };
        triangle.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return triangle;
    }

    private View findContextView() {
        if (anchorView instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) anchorView;
            View row = adapterView.getChildAt(selectIndex - adapterView.getFirstVisiblePosition());
            if (row != null) {
                return row;
            }
        }
        return anchorView;
    }

    public void showPopupListWindow() {
        if (context == null || popupItemList == null || popupItemList.isEmpty()) {
            return;
        }
        final View contextView = findContextView();
        final int contextPosition = selectIndex;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(4 * density);
        itemsLayout.setBackground(background);
        for (int i = 0; i < popupItemList.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(popupItemList.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            int h = (int) (14 * density);
            int v = (int) (8 * density);
            item.setPadding(h, v, h, v);
            item.setOnClickListener(view -> {
                dismiss();
                if (onPopupListClickListener != null) {
                    onPopupListClickListener.onPopupListClick(contextView, contextPosition, position);
                }
            });
            itemsLayout.addView(item);
        }
        container.addView(itemsLayout);
        if (indicatorView != null) {
            if (indicatorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
            }
            container.addView(indicatorView);
        }

        dismiss();
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        contextView.getLocationInWindow(location);
        // Centred over the row, with the triangle's tip on the row's top edge.
        int x = location[0] + (contextView.getWidth() - container.getMeasuredWidth()) / 2;
        int y = location[1] - container.getMeasuredHeight();
        popupWindow.showAtLocation(contextView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
