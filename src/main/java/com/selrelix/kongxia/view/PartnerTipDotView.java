/*
 * Compound view that inflates partner_tip_dot_text_view into itself and lets callers set the text
 * of its single tv_content label.
 */
package com.selrelix.kongxia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;

/**
 * description:  陪玩达人 小圆点文字 控件
 */

public class PartnerTipDotView extends RelativeLayout {

    private TextView mContent;

    public PartnerTipDotView(Context context) {
        this(context, null);
    }

    public PartnerTipDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartnerTipDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before findViews, since tv_content can only be found once the
        // layout is attached to this view.
        inflate(context, R.layout.partner_tip_dot_text_view, this);
        findViews();
    }

    private void findViews() {
        mContent = findViewById(R.id.tv_content);
    }

    public void setupView(String content) {
        mContent.setText(content);
    }
}
