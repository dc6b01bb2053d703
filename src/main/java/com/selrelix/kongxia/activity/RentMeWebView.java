package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.view.View;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseWebViewActivity;

/**
 * The in-app web page with a title bar ("WEB_URL", "WEB_TITLE"). With "WEB_SHARE" the right of the
 * title bar shares the page: "SHARE_LINK_URL", "SHARE_CONTENT" and "SHARE_PHOTO_URL" go to the
 * share sheet.
 */
public class RentMeWebView extends BaseWebViewActivity {

    @Override
    protected void initViewWithData() {
        super.initViewWithData();
        Intent intent = getIntent();
        if (intent == null || !intent.getBooleanExtra("WEB_SHARE", false)) {
            return;
        }
        setTitleRightText("分享");
        txtTitleRight.setVisibility(View.VISIBLE);
        setRightTextClickListener(v -> {
            Intent share = new Intent(this, SharePopupWindow.class);
            share.putExtra("SHARE_TYPE", 4);
            share.putExtra("SHARE_TITLE", intent.getStringExtra("WEB_TITLE"));
            share.putExtra("SHARE_LINK_URL", intent.getStringExtra("SHARE_LINK_URL"));
            share.putExtra("CONTENT", intent.getStringExtra("SHARE_CONTENT"));
            share.putExtra("SHARE_IMAGE", intent.getStringExtra("SHARE_PHOTO_URL"));
            share.putExtra("NEED_REPORT", false);
            startActivity(share);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        });
    }
}
