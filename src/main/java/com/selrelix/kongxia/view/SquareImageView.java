package com.selrelix.kongxia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * description: 正方形图片，高度始终等于宽度
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
