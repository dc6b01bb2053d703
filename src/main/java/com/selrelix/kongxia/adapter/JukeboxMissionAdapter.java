/*
 * Lists entries that each carry a "from" user, a gift, a gift count and one or more songs, with a
 * plain placeholder row when the list is empty. addData replaces or extends the list and rebinds
 * everything, while getItemCount and getItemViewType keep a single EMPTY row for an empty list.
 * Each item row shows the user's details, masking them when the entry is anonymous, and draws the
 * gift count with a colour gradient. The sing, finished, microphone and more controls all route
 * through goDetail. goDetail hands the entry id to the listener set with setItemClickLienter, if
 * one is set.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.JukeboxMissionItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class JukeboxMissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JukeboxMissionItemData> list ;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, so setupView can
     * use it for resources, image loading and starting activities.
     */
    private Context mContext;
    private final int EMPTY = 1001;
    private final int ITEM = 1002;

    /**
     * Receives entry ids from goDetail; while it is null, taps on the row's controls do nothing.
     */
    private ItemClickLienter itemClickLienter;

    public JukeboxMissionAdapter(){
        this.list = new ArrayList<>();
    }



    /**
     * With isRefresh true the old entries are dropped first; otherwise the new ones are appended,
     * e.g. 10 rows plus a page of 10 gives 20. The whole adapter is rebound either way.
     */
    public void addData(List<JukeboxMissionItemData> data, boolean isRefresh){
        if (isRefresh){
            this.list.clear();
        }
        this.list.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Every position gets the same type: EMPTY while the list is empty, when getItemCount reports
     * only position 0, and ITEM otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0){
            return EMPTY;
        }else {
            return ITEM;
        }
    }

    public void setItemClickLienter(ItemClickLienter itemClickLienter) {
        this.itemClickLienter = itemClickLienter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_mission_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_mission_item_view,parent,false);
        return new JukeboxMissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The placeholder holder is skipped, so list.get is never reached while the list is empty.
        if(viewHolder instanceof JukeboxMissionViewHolder){
            ((JukeboxMissionViewHolder)viewHolder).setupView(list.get(i));
        }
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one position so the placeholder appears; e.g. 0 entries
        // gives 1, and 4 entries gives 4.
        return list.size() == 0 ? 1 : list.size();
    }

    /**
     * Only holds the inflated placeholder layout; no click handler is attached to it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the row's views once at creation. setupView rewrites them on every bind because
     * holders are reused across entries.
     */
    class JukeboxMissionViewHolder extends RecyclerView.ViewHolder {

        private CircularImage ciAvatar;
        private TextView tvName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvDate;
        private ImageView ivGift;
        private TextView tvGiftCount;
        private TextView tvLyric;
        private TextView tvSing;
        private TextView tvOver;
        private ImageView ivMicrophone;
        private TextView tvSong;
        private LinearLayout llMore;



        public JukeboxMissionViewHolder(View itemView) {
            super(itemView);
            this.ciAvatar = (CircularImage) itemView.findViewById(R.id.avatar);
            this.tvName = (TextView) itemView.findViewById(R.id.nick_name);
            this.ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
            this.ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
            this.tvLevel = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
            this.tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            this.ivGift = (ImageView) itemView.findViewById(R.id.iv_gift);
            this.tvGiftCount = (TextView) itemView.findViewById(R.id.tv_gift_count);
            this.tvLyric = (TextView) itemView.findViewById(R.id.tv_lyric);
            this.tvSing = (TextView) itemView.findViewById(R.id.tv_get_gift);
            this.tvOver = (TextView) itemView.findViewById(R.id.tv_get_over);
            this.ivMicrophone = (ImageView) itemView.findViewById(R.id.iv_microphone);
            this.tvSong = (TextView)itemView.findViewById(R.id.tv_song);
            llMore = (LinearLayout) itemView.findViewById(R.id.ll_more);
        }

        private void setupView(final JukeboxMissionItemData data){
            if (data == null){
                return;
            }

            // Becomes true only when a "from" user exists, isAnonymous is 2 and an anonymous
            // avatar is supplied. Without a "from" user, the avatar, name and avatar tap are cleared.
            boolean isAnonymous = false;
            if (data.getFrom() != null){
                final UserInfo userInfo = data.getFrom();
                String url = userInfo.getAvatar();
                // When avatar_manual_status is 1 and an old avatar URL exists, that older URL
                // replaces the current avatar.
                if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                    url = userInfo.getOld_avatar();
                }
                //设置匿名
                if (data.getIsAnonymous() == 2 && !TextUtils.isEmpty(data.getAnonymousAvatar())){
                    url = data.getAnonymousAvatar();
                    isAnonymous = true;
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext,ciAvatar,url,R.mipmap.default_photo
                        ,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                // An anonymous entry shows its own nickname, falling back to the fixed anonymous
                // label when that nickname is empty. Otherwise the user's nickname is shown.
                if (isAnonymous){
                    if (!TextUtils.isEmpty(data.getNickname())){
                        tvName.setText(data.getNickname());
                    }else {
                        tvName.setText("匿名用户");
                    }
                }else {
                    tvName.setText(userInfo.getNickname());
                }

                // Gender 1 and 2 select the two flag images; any other value hides the flag.
                if(userInfo.getGender() == 1) {
                    ivSex.setImageResource(R.mipmap.ic_man_flag);
                    ivSex.setVisibility(View.VISIBLE);
                }else if(userInfo.getGender() == 2){
                    ivSex.setImageResource(R.mipmap.ic_female_flag);
                    ivSex.setVisibility(View.VISIBLE);
                }else{
                    ivSex.setVisibility(View.GONE);
                }
                // A missing realname object throws here and is caught, which hides the badge just
                // as any status other than 2 does.
                try {
                    if (userInfo.getRealname().getStatus() == 2){
                        ivIdCard.setVisibility(View.VISIBLE);
                    }else {
                        ivIdCard.setVisibility(View.GONE);
                    }
                }catch (NullPointerException e){
                    ivIdCard.setVisibility(View.GONE);
                }
                ViewUtils.setLevelIcon(tvLevel,userInfo.getLevel());

                // Copied into an effectively final local so the lambda below can capture it.
                boolean finalIsAnonymous = isAnonymous;
                // For a visible user, a tap shows the level and opens the detail screen with the
                // uid under USER_ID. For an anonymous entry, a tap shows a toast, puts the fixed
                // anonymous label in the name and hides the level instead.
                ciAvatar.setOnClickListener(view -> {
                    if (!finalIsAnonymous){
                        tvLevel.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(mContext,RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", userInfo.getUid());
                        mContext.startActivity(intent);
                    }else {
                        tvName.setText("匿名用户");
                        ToastManager.showShortToast("该用户已匿名");
                        tvLevel.setVisibility(View.GONE);
                    }
                });
            }else {
                // Cleared explicitly because a reused holder could still show the previous entry's
                // user and open that user's page.
                ciAvatar.setImageResource(R.mipmap.default_photo);
                tvName.setText("");
                ciAvatar.setOnClickListener(null);
            }

            // Uses the full date-and-time format; any failure while parsing or formatting leaves
            // the date blank.
            try {
                tvDate.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreatedAt())));
            }catch (Exception e){
                tvDate.setText("");
            }

            // The gift icon is loaded only when the entry has a gift.
            if (data.getGift() != null){
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext,ivGift,data.getGift().getIcon(),
                        R.mipmap.default_photo,ImageLoadUtil.ImageScaleType.centerCrop);
            }

            // The horizontal gradient runs from x=0 to x=text size in pixels, blending the two
            // colours, and CLAMP keeps the end colour beyond that point. With a 40px text size,
            // for example, only the first 40px of the count blend and the remaining digits use the
            // end colour.
            LinearGradient textShader=new LinearGradient(0,0,tvGiftCount.getPaint().getTextSize(),0,
                    mContext.getResources().getColor(R.color.color_f7c817),
                    mContext.getResources().getColor(R.color.color_fe424a),
                    Shader.TileMode.CLAMP);
        //设置Shader
            tvGiftCount.getPaint().setShader(textShader);
            // Appending "" passes a string; calling setText with a bare int would treat the number
            // as a string resource id.
            tvGiftCount.setText(data.getGiftCount() + "");
            // Element 0 is read without a check, so each entry needs a non-null song list with at
            // least one song. The author part is added only when it is non-empty; e.g. name X with
            // an empty auth gives 《X》.
            tvLyric.setText(data.getSongList().get(0).getContent());
            if (!TextUtils.isEmpty(data.getSongList().get(0).getAuth())){
                tvSong.setText("《" + data.getSongList().get(0).getName() + "——" + data.getSongList().get(0).getAuth() + "》");
            }else {
                tvSong.setText("《" + data.getSongList().get(0).getName()+ "》");
            }

            // When giftLastCount is 0, the finished label replaces the sing label and the
            // microphone; any other value shows sing and the microphone and hides finished.
            if (data.getGiftLastCount() == 0){
                tvSing.setVisibility(View.GONE);
                ivMicrophone.setVisibility(View.GONE);
                tvOver.setVisibility(View.VISIBLE);
            }else {
                tvSing.setVisibility(View.VISIBLE);
                ivMicrophone.setVisibility(View.VISIBLE);
                tvOver.setVisibility(View.GONE);
            }

            // One listener is shared by all four controls, so every one of them forwards the same
            // entry id.
            View.OnClickListener onClickListener = view -> {
                goDetail(data.getId());
            };
            tvOver.setOnClickListener(onClickListener);
            tvSing.setOnClickListener(onClickListener);
            ivMicrophone.setOnClickListener(onClickListener);

            // The more control appears only when the entry has several songs; e.g. 3 songs shows
            // it and 1 song hides it.
            if (data.getSongList().size() > 1){
                llMore.setVisibility(View.VISIBLE);
            }else {
                llMore.setVisibility(View.GONE);
            }
            llMore.setOnClickListener(onClickListener);
        }

    }

    public interface ItemClickLienter{
        void toSing(String id);
    }

    /**
     * Forwards the id to the registered listener; when none is set, the call does nothing.
     */
    private void goDetail(String id){
        if (itemClickLienter != null){
            itemClickLienter.toSing(id);
        }
    }

}
