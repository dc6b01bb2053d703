package com.selrelix.kongxia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * description: 国家和地区列表的字母索引条，首项为“热门”，没有“定位”
 */
public class MyLetterListView2 extends MyLetterListView {

    private static final String[] CODE_LETTERS = {"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public MyLetterListView2(Context context, AttributeSet attrs) {
        super(context, attrs, CODE_LETTERS);
    }
}
