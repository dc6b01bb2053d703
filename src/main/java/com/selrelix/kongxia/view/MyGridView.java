package com.selrelix.kongxia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * description: 嵌在列表项里的网格，显示全部内容（即 NoScrollGridView）
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
