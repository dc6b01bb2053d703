package com.selrelix.kongxia.rongim.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.event.GiftChooseRefreshEvent;
import com.selrelix.kongxia.model.bean.GiftData;
import com.selrelix.kongxia.rongim.adapter.GiftAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话礼物面板的一页：参数 "gift" 中的礼物 (最多 8 个) 排成 4 列，"fragmentPosition" 为页码，
 * "showSelected" 时跟随 GiftChooseRefreshEvent 刷新选中样式
 */
public class ConversationGiftFragment extends Fragment {
    private GiftAdapter giftAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_gift_page, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        giftAdapter = new GiftAdapter(getContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<GiftData> gifts = arguments.getParcelableArrayList("gift");
            if (gifts != null) {
                giftAdapter.setData(gifts);
            }
            giftAdapter.setFragmentPosition(arguments.getInt("fragmentPosition"));
            giftAdapter.setShowSelected(arguments.getBoolean("showSelected"));
        }
        recyclerView.setAdapter(giftAdapter);
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftChoose(GiftChooseRefreshEvent event) {
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
