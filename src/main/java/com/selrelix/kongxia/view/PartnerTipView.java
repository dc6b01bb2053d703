/*
 * Compound view built from partner_tip_text_view that holds a number label and a content label.
 * The constructor inflates the layout and caches both labels; after that, setupView fills them,
 * and the setters restyle or hide them.
 */
package com.selrelix.kongxia.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;

/**
 * description:  陪玩达人标签 编号 控件
 */

public class PartnerTipView extends RelativeLayout {

    private TextView mNum;
    private TextView mContent;

    public PartnerTipView(Context context) {
        this(context, null);
    }

    public PartnerTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartnerTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.partner_tip_text_view, this);
        findViews();
    }

    private void findViews() {
        mNum = findViewById(R.id.tv_num);
        mContent = findViewById(R.id.tv_content);
    }

    public void setupView(String num, String content) {
        mNum.setText(num);
        mContent.setText(content);
    }

    /**
     * This overload keeps any spans in the content, such as colored or sized runs of text.
     */
    public void setupView(String num, SpannableString content) {
        mNum.setText(num);
        mContent.setText(content);
    }

    /**
     * INVISIBLE still reserves the number's space in the layout, unlike GONE.
     */
    public void setNumInvisible(){
        if (null != mNum){
            mNum.setVisibility(INVISIBLE);
        }
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, so 14 matches 14sp in XML; both labels
     * get the same size.
     */
    public void setTextSize(int sp) {
        if (null != mNum) {
            mNum.setTextSize(sp);
        }
        if (null != mContent) {
            mContent.setTextSize(sp);
        }
    }

    public void setTextColor(int color) {
        if (null != mNum) {
            mNum.setTextColor(color);
        }
        if (null != mContent) {
            mContent.setTextColor(color);
        }
    }
}
