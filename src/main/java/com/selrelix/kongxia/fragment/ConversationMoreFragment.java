/*
 * Panel of eight option tiles under the chat input box. Each tile click becomes a
 * ConversationMoreEvent carrying a numeric code, posted on the default EventBus, so the subscriber
 * decides what to open; this fragment keeps no state beyond its view references. onCreateView
 * inflates the layout, then onActivityCreated looks up the tiles and attaches the listeners.
 */
package com.selrelix.kongxia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.event.ConversationMoreEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 目的：
 * 对话输入框更多选择界面
 */

public class ConversationMoreFragment extends BaseFragment implements View.OnClickListener {
    private View view;

    /**
     * One tile per option; each is found in findViews and given this fragment as its click
     * listener.
     */
    private LinearLayout voiceLayout;//语音包
    private LinearLayout photoLayout;//图片
    private LinearLayout ShootingLayout;//拍摄
    private LinearLayout redEnvelopeLayout;//红包
    private LinearLayout fireLayout;    //阅后即焚
    private LinearLayout videoLayout;   //视频
    private LinearLayout locationLayout;//位置
    private LinearLayout giftLayout;    //礼物

    private Context mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the field so findViews, which runs later in onActivityCreated, can look up the
        // tiles in it.
        view = getLayoutInflater().inflate(R.layout.fragment_conversation_more, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before initListener, which calls setOnClickListener on the fields
        // findViews fills.
        findViews();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        if (view != null) {
            voiceLayout = ((LinearLayout) view.findViewById(R.id.ll_voice));
            photoLayout = ((LinearLayout) view.findViewById(R.id.ll_photo));
            ShootingLayout = ((LinearLayout) view.findViewById(R.id.ll_Shooting));
            redEnvelopeLayout = ((LinearLayout) view.findViewById(R.id.ll_red_envelope));
            fireLayout = ((LinearLayout) view.findViewById(R.id.ll_fire));
            videoLayout = ((LinearLayout) view.findViewById(R.id.ll_video));
            locationLayout = ((LinearLayout) view.findViewById(R.id.ll_location));
            giftLayout = ((LinearLayout) view.findViewById(R.id.ll_gift));
        }
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        voiceLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        ShootingLayout.setOnClickListener(this);
        redEnvelopeLayout.setOnClickListener(this);
        fireLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
    }
    /**
     * All eight tiles share this listener and are told apart by view id; any other id posts
     * nothing.
     */
    public void onClick(View v) {
        // The codes do not follow layout order: the red envelope tile sends 7 and the gift tile
        // sends 3, while voice, photo, shooting, fire, video and location send 0, 1, 2, 4, 5 and
        // 6, so subscribers must match on these exact values.
        switch (v.getId()){
            case R.id.ll_voice://语音包
                EventBus.getDefault().post(new ConversationMoreEvent(0));
                break;
            case R.id.ll_photo://图片
                EventBus.getDefault().post(new ConversationMoreEvent(1));
                break;
            case R.id.ll_Shooting://拍摄
                EventBus.getDefault().post(new ConversationMoreEvent(2));
                break;
            case R.id.ll_red_envelope://红包
                EventBus.getDefault().post(new ConversationMoreEvent(7));
                break;
            case R.id.ll_fire://阅后即焚
                EventBus.getDefault().post(new ConversationMoreEvent(4));
                break;
            case R.id.ll_video://视频
                EventBus.getDefault().post(new ConversationMoreEvent(5));
                break;
            case R.id.ll_location://位置
                EventBus.getDefault().post(new ConversationMoreEvent(6));
                break;
            case R.id.ll_gift://礼物
                EventBus.getDefault().post(new ConversationMoreEvent(3));
                break;
        }
    }
}
