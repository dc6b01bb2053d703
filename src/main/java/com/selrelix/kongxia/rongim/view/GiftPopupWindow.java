/*
 * Builds a full-screen popup for picking gifts in a conversation. The constructor inflates the
 * layout, wraps it in a focusable PopupWindow, finds the ViewPager and at once starts an
 * asynchronous request for the gift list. Only when that request succeeds with data and no error
 * does initViewPager attach a ConversationGiftPagerAdapter, so show() called earlier displays a
 * pager with no pages. The adapter's fragment manager comes from the activity AppManager reports
 * as current, and the Context passed in is also cast, so both must be a JukeboxIssueActivity or a
 * ClassCastException is thrown.
 */
package com.selrelix.kongxia.rongim.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.GiftBean;
import com.selrelix.kongxia.model.bean.GiftData;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxIssueActivity;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.rongim.adapter.ConversationGiftPagerAdapter;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;

/**
 * 会话界面礼物弹出窗口
 */

public class GiftPopupWindow {
    private Context mContext;
    private ViewPager mViewPager;
    private final PopupWindow mPopupWindow;
    private ConversationGiftPagerAdapter mPagerAdapter;
    private final View rootView;
    private PayChatModel payChatModel;

    public GiftPopupWindow(Context mContext, View rootView) {
        this.mContext = mContext;
        this.rootView = rootView;

        View giftView = LayoutInflater.from(mContext).inflate(R.layout.activity_conversation_gift, null);
        // The last argument makes the popup focusable, so it receives key events such as Back
        // while shown.
        mPopupWindow = new PopupWindow(giftView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup);

        initView(giftView);
        initData();
    }

    private void initView(View rootView) {
        mViewPager = (ViewPager) rootView.findViewById(R.id.gift_viewpager);
    }

    private void initData() {
        getAllGift();
    }

    private void getAllGift() {
        // The model is created on first use and reused if getAllGift runs again.
        if (payChatModel == null) {
            payChatModel = new PayChatModel();
        }
        payChatModel.getAllGift(new JavaBeanResponseCallback<GiftBean>() {
            @Override
            public void requestSuccess(GiftBean result) {
                // A result carrying an error, or with null data, is dropped with no message; only
                // a Volley failure reaches the toast below.
                if (result != null && result.getError() == null) {
                    if (result.getData() != null) {
                        initViewPager((ArrayList<GiftData>) result.getData());
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    private void initViewPager(ArrayList<GiftData> giftDataList) {
        JukeboxIssueActivity activity = (JukeboxIssueActivity) mContext;
        mPagerAdapter = new ConversationGiftPagerAdapter(((JukeboxIssueActivity) AppManager.getAppManager().getCurrentActivity())
                .getSupportFragmentManager(), giftDataList);
        mViewPager.setAdapter(mPagerAdapter);
    }

    public void show(){
        // Placed at the bottom of the window that holds rootView, with zero x and y offset, so
        // rootView must already be attached when this is called.
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

}
