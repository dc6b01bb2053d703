/*
 * Fills a RecyclerView with one page of gifts; each cell is a quarter of the screen wide and shows
 * the icon, name and price. The selection is kept globally in GiftConfig.chooseItem as page index
 * times eight plus row position, so every page shares one counter. Clicking a cell stores that
 * index, then posts a GiftChooseRefreshEvent followed by a ConversationSendGiftEvent that carries
 * the gift's id, price, name and icon. When showSelected is on, binding highlights the cell whose
 * index matches. setFragmentPosition must be called before binding, or the index will be wrong.
 */
package com.selrelix.kongxia.rongim.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.config.GiftConfig;
import com.selrelix.kongxia.event.ConversationSendGiftEvent;
import com.selrelix.kongxia.event.GiftChooseRefreshEvent;
import com.selrelix.kongxia.model.bean.GiftData;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    /**
     * The adapter owns this list; setData clears it and then copies the given entries into it.
     */
    private ArrayList<GiftData> mData = new ArrayList<>();
    private Context mContext;
    private int fragmentPosition;
    private boolean showSelected;

    public GiftAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(ArrayList<GiftData> data) {
        mData.clear();
        mData.addAll(data);
    }

    /**
     * 是否显示选中状态
     * @param showSelected
     */
    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }

    /**
     * This is the page index from the pager; it is combined with the row position to form the
     * global index.
     */
    public void setFragmentPosition(int position) {
        fragmentPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_item_view,parent,false);

        //动态设置view size
        int screenWidth = PixelUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = screenWidth/4;
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setupView(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView name;
        private TextView cost;
        private LinearLayout giftLayout;
        private View itemView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            giftLayout = (LinearLayout)view.findViewById(R.id.ll_gift_item);
            icon = (ImageView)view.findViewById(R.id.iv_gift_icon);
            name = (TextView)view.findViewById(R.id.tv_gift_name);
            cost = (TextView)view.findViewById(R.id.tv_gift_cost);
        }


        public void setupView(final GiftData data, final int position) {

            // A null entry is left unbound, and no click handler is set on this pass.
            if (data != null) {

                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, icon, data.getIcon(), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                name.setText(data.getName());
                cost.setText(data.getMcoin() + "么币");

                if (showSelected) {
                    //设置是否选中样式
                    Log.e("gift_debug", "fragment position:" + fragmentPosition);
                    // For example, on page 1 the cell in row 3 is highlighted when chooseItem is
                    // 11, and other cells clear their background. When showSelected is off,
                    // backgrounds are left as they are.
                    if (fragmentPosition * 8 + position == GiftConfig.chooseItem)
                        giftLayout.setBackgroundResource(R.drawable.bg_gift_item);
                    else
                        giftLayout.setBackground(null);
                }

                itemView.setOnClickListener(v -> {
                    //发送礼物
                    GiftConfig.chooseItem = fragmentPosition * 8 + position;
                    Log.e("gift_debug", "choose item position:" + GiftConfig.chooseItem);
                    EventBus.getDefault().post(new GiftChooseRefreshEvent());
                    EventBus.getDefault().post(new ConversationSendGiftEvent(data.get_id(), data.getMcoin(), data.getName(), data.getIcon()));
                });
            }
        }
    }
}
