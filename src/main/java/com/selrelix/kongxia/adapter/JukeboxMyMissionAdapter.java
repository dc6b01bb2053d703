/*
 * Adapter for a RecyclerView that lists a user's items, each with a date, a gift icon, a gift
 * count and a claim status, and shows one placeholder row when there is no data. addData replaces
 * or appends entries and redraws every row. getItemCount reports one row for an empty list, and
 * getItemViewType then picks the placeholder layout. onCreateViewHolder stores the parent's
 * Context in mContext, which setupView later uses for images and colors, so binding relies on a
 * holder having been created first. Tapping a bound row passes that item's id to the registered
 * ItemClickLienter.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.JukeboxMissionItemData;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class JukeboxMyMissionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for every position while the list is empty, which selects the placeholder
     * layout.
     */
    private final int EMPTY = 1001;

    /**
     * View type for real data rows, used whenever the list has at least one entry.
     */
    private final int ITEM = 1002;

    /**
     * Rows are read from this list by position, and it only changes through addData.
     */
    private List<JukeboxMissionItemData> list = new ArrayList<>();

    /**
     * Taken from the RecyclerView in onCreateViewHolder and used during binding to load images and
     * resolve colors.
     */
    private Context mContext;

    /**
     * May stay null, and row clicks then do nothing.
     */
    private ItemClickLienter itemClickLienter;

    /**
     * With isRefresh true the list is replaced, otherwise entries are appended; for example, 10
     * rows plus 5 new ones with isRefresh false gives 15 rows, all rebound by
     * notifyDataSetChanged.
     */
    public void addData(List<JukeboxMissionItemData>list,boolean isRefresh){
        if(isRefresh){
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return EMPTY;
        } else {
            return ITEM;
        }
    }

    public void setItemClickLienter(ItemClickLienter itemClickLienter) {
        this.itemClickLienter = itemClickLienter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        mContext = parent.getContext();
        if (viewType == EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_mission_empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_my_mission_item_view, parent, false);
            holder = new JukeboxMyMissionViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind, so list.get(position) is reached only when
        // the list is non-empty.
        if (holder instanceof JukeboxMyMissionViewHolder) {
            ((JukeboxMyMissionViewHolder) holder).setupView(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder can appear; 0 entries gives 1,
        // and 4 entries gives 4.
        return list.size() == 0 ? 1 : list.size();
    }

    class JukeboxMyMissionViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvPdStatus;
        private ImageView ivRight;
        private TextView tvLyric;
        private ImageView ivGift;
        private TextView tvGiftCount;

        public JukeboxMyMissionViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvPdStatus = (TextView) itemView.findViewById(R.id.tv_pd_status);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_right);
            tvLyric = (TextView) itemView.findViewById(R.id.tv_lyric);
            ivGift = (ImageView) itemView.findViewById(R.id.iv_gift);
            tvGiftCount = (TextView) itemView.findViewById(R.id.tv_gift_count);
        }


        /**
         * Fills one row from data and re-attaches the click listener on every bind, so a recycled
         * view reports the id of the item it now shows.
         */
        private void setupView(JukeboxMissionItemData data) {
            if (data != null) {
                try {
                    // If the date cannot be parsed or formatted, the date text is cleared so a
                    // recycled view does not keep its previous date text.
                    tvDate.setText(DateUtils.getTimeMDHMS(DateUtils.ConverToDate3(data.getCreatedAt())));
                } catch (Exception e) {
                    tvDate.setText("");
                }
                if(data.getGift()!=null){
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ivGift, data.getGift().getIcon(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

                }
                // 礼物数量文字横向渐变色
                LinearGradient shader = new LinearGradient(0, 0, tvGiftCount.getPaint().getTextSize(), 0,
                        mContext.getResources().getColor(R.color.color_f7c817), mContext.getResources().getColor(R.color.color_fe424a), Shader.TileMode.CLAMP);
                // The gradient runs from x = 0 to one text-size width, and CLAMP keeps the end
                // color beyond that; for a 40px text size, the first 40px blend and the rest stay
                // solid.
                tvGiftCount.getPaint().setShader(shader);

                // Appending an empty string turns the numeric count into text before it is shown.
                tvGiftCount.setText(data.getGiftCount() + "");
                // Only the first entry of the song list is shown as the lyric.
                tvLyric.setText(data.getSongList().get(0).getContent());

                // No gifts left means all were claimed, so the status reads total/total in grey.
                if(data.getGiftLastCount() == 0){
                    tvPdStatus.setText("领取完毕" + data.getGiftCount() + "/" + data.getGiftCount());
                    tvPdStatus.setTextColor(mContext.getResources().getColor(R.color.color_bebebe));
                    ivRight.setImageResource(R.mipmap.icon_right_bebebe);
                }else{
                    // The claimed number is the total minus the remaining; a total of 10 with 3
                    // left shows 7/10 in blue.
                    tvPdStatus.setText("派发领取中" + (data.getGiftCount() -  data.getGiftLastCount()) + "/" + data.getGiftCount());
                    tvPdStatus.setTextColor(mContext.getResources().getColor(R.color.color_1d7dd4));
                    ivRight.setImageResource(R.mipmap.icon_blue_right);
                }
            }
            itemView.setOnClickListener(view -> {
                if(itemClickLienter !=null){
                    itemClickLienter.goDetail(data.getId());
                }

            });
        }

    }

    /**
     * Placeholder row whose hint text is set once, when the holder is created.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView hint;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            hint = (TextView) itemView.findViewById(R.id.tv_empty_hint);
            hint.setText("你太低调了！\n快去发起唱趴，让TA为你唱首歌");
        }
    }

    /**
     * Callback that receives the id of the tapped row's item.
     */
    public interface ItemClickLienter{
         void goDetail(String id);
    }

}
