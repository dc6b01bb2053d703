/*
 * Shows the gift catalogue as a bottom panel. onCreate stretches the window to the full display
 * width with no dimming, looks up the pager and root layout, and then asks PayChatModel for every
 * gift. If the request succeeds with data and no error, the list goes to a
 * ConversationGiftPagerAdapter, which splits it into pages; a failed request only shows a toast.
 * Any touch that no child view handles closes the screen, and finish always plays the bottom push
 * animation.
 */
package com.selrelix.kongxia.rongim.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.GiftBean;
import com.selrelix.kongxia.model.bean.GiftData;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.rongim.adapter.ConversationGiftPagerAdapter;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;

/**
 * 会话列表的礼物列表
 */

public class ConversationGiftActivity extends FragmentActivity implements View.OnClickListener {

    private ConversationGiftPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private LinearLayout rootLayout;
    private PayChatModel payChatModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_gift);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window is widened to the display width so the panel spans the screen, and dimAmount
        // 0 leaves whatever is behind it undimmed.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        this.getWindow().setAttributes(lp);

        // The views must be found before initListener uses rootLayout and before the request
        // callback fills mViewPager.
        findViewById();
        initListener();
        getAllGift();
    }

    private void findViewById() {
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        rootLayout = (LinearLayout)findViewById(R.id.ll_root);
    }

    private void initListener() {
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 请求所有礼物
     */
    private void getAllGift() {

        // The model is created on first use and then kept, so repeat requests reuse the same
        // instance.
        if (payChatModel == null)
            payChatModel = new PayChatModel();

        payChatModel.getAllGift(new JavaBeanResponseCallback<GiftBean>() {
            @Override
            public void requestSuccess(GiftBean obj) {

                // A null body, a reported error or missing data leaves the pager with no adapter,
                // so no gifts are shown.
                if (obj != null && obj.getError() == null && obj.getData() != null) {
                    initViewPager((ArrayList)obj.getData());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager(ArrayList<GiftData> data) {
        mPagerAdapter = new ConversationGiftPagerAdapter(getSupportFragmentManager(), data);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Any touch that reaches the activity, for example one outside the pager, closes it and is
     * reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so that the bottom push animation replaces the default
        // transition.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
