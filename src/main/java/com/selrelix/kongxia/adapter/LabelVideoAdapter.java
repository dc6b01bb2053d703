/*
 * Binds a list of VideoInfoBean items to RecyclerView rows built from lv_list_item, one row per
 * item. Each row shows the recipient and sender avatars of the item's mmd, a square cover taken
 * from the first answer's video, a tag strip fed through a MemedaLabelAdapter, up to three tip
 * avatars, and the view, reply and like counts. Row taps pass through the adapter itself:
 * onCreateViewHolder makes it the click listener of each row, onBindViewHolder stores the bound
 * item as the row's tag, and onClick hands that tag to the listener given to
 * setOnItemClickListener. Avatar taps and tip-area taps start activities directly from the
 * Activity passed to the constructor.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.memeda.TotalListFragmentActivity;
import com.selrelix.kongxia.model.bean.MmdTipsBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelVideoAdapter extends RecyclerView.Adapter<LabelVideoAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * Replaced wholesale by updateList and read by getItemCount without a null check, so it must
     * be non-null whenever the RecyclerView asks for the item count.
     */
    public List<VideoInfoBean> datas = null;
    private Activity mContext;
    private MemedaLabelAdapter adapter_label;
    /**
     * Recomputed on every bind as whether the mmd has a sender whose uid equals the user_id string
     * stored in preferences.
     */
    private boolean isFrom;
    /**
     * Read once in the constructor. onBindViewHolder uses it for both the width and the height of
     * the cover.
     */
    private int screenWidth = 0;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public LabelVideoAdapter(Activity context,
                             List<VideoInfoBean> datas) {
        this.mContext = context;
        this.datas = datas;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Keeps the given list reference rather than a copy and redraws every row. Later changes to
     * that same list show only after another notify call.
     */
    public void updateList(List<VideoInfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Each row's root view gets this adapter as its listener in onCreateViewHolder. The tag read
     * here is the VideoInfoBean set at the end of onBindViewHolder. Taps made before any listener
     * is set are ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (VideoInfoBean) v.getTag());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VideoInfoBean info = datas.get(position);
        // A null item or a null mmd ends binding here, before any view or the row tag is updated.
        if (info == null || info.getMmd() == null) {
            return;
        }

        isFrom = null != (info.getMmd().getFrom()) && info.getMmd().getFrom().getUid().equals
                (PreferencesSaver.getStringAttr("user_id"));
        // The recipient's nickname, gender flag and profile link are set only when an avatar URL
        // is present. Otherwise the default avatar is loaded, the nickname cleared, the flag hidden
        // and the link removed.
        if ((info.getMmd().getTo() != null) && StringUtils.isNotNullOrEmpty(info.getMmd().getTo().getAvatar())) {
            holder.tv_nickname.setText(info.getMmd().getTo().getNickname());
            ViewUtils.setGender(holder.img_sex, info.getMmd().getTo());

            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo,
                    info.getMmd().getTo().getAvatar(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
                            .centerCrop);
            // A new listener is set on every bind. It replaces the one left by the holder's
            // previous item and reads the info captured in this bind.
            holder.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "go_user_detail");
                    Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", info.getMmd().getTo().getUid());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tv_nickname.setText("");
            holder.img_sex.setVisibility(View.GONE);
            // The listener is cleared before setClickable(false) because setting a click listener,
            // even a null one, makes the view clickable again.
            holder.img_photo.setOnClickListener(null);
            holder.img_photo.setClickable(false);
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R
                            .mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType
                            .centerCrop);
        }

        // Follows the same pattern as the recipient avatar. An anonymous mmd still loads the
        // sender avatar and keeps it clickable, but the click then does nothing.
        if ((info.getMmd().getFrom() != null) && StringUtils.isNotNullOrEmpty(info.getMmd().getFrom().getAvatar())) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo_from,
                    info.getMmd().getFrom().getAvatar(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
                            .centerCrop);
            holder.img_photo_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.getMmd().is_anonymous()) {
                        MobclickAgent.onEvent(mContext, "go_user_detail");
                        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", info.getMmd().getFrom().getUid());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            // Same order as for the recipient avatar: first clear the listener, then mark the view
            // not clickable.
            holder.img_photo_from.setOnClickListener(null);
            holder.img_photo_from.setClickable(false);
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo_from, R.mipmap.default_photo,
                    R.mipmap.default_photo, ImageLoadUtil
                            .ImageScaleType.centerCrop);
        }

        // The params are rewritten on every bind so the cover is always a square as wide as the
        // screen, whatever size the XML gives it. For example, a screen width of 1080 gives a 1080
        // by 1080 cover.
        ViewGroup.LayoutParams lp = holder.rl_cover.getLayoutParams();
        lp.width = lp.height = screenWidth;
        holder.rl_cover.setLayoutParams(lp);
        // Only the first answer supplies the cover. The checks guard the answer list, its first
        // video and that video's cover URL, in that order, before any of them is dereferenced.
        if ((info.getMmd().getAnswers() != null && info.getMmd().getAnswers().size() > 0)
                && (((info.getMmd().getAnswers()).get(0)).getVideo() != null)
                && StringUtils.isNotNullOrEmpty((((info.getMmd().getAnswers()).get(0))
                .getVideo()).getCoverUrl())) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_video_cover,
                    ((info.getMmd().getAnswers()).get(0)).getVideo().getCoverUrl(), 0,
                    ImageLoadUtil
                            .ImageScaleType.centerCrop);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous item's cover.
            holder.img_video_cover.setImageDrawable(null);
        }

        // A fresh MemedaLabelAdapter is created on each bind, starting from an empty list,
        // attached to the strip and then filled with the groups. adapter_label therefore refers
        // only to the adapter of the most recently bound row.
        if (info.getMmd().getGroups() != null && info.getMmd().getGroups().size() > 0) {
            holder.tag_label.setVisibility(View.VISIBLE);
            adapter_label = new MemedaLabelAdapter(mContext, new ArrayList<>(), true);
            holder.tag_label.setAdapter(adapter_label);
            adapter_label.updateAdapter(info.getMmd().getGroups());
        } else {
            holder.tag_label.setVisibility(View.GONE);
        }

        // The tip area is hidden for a null or empty tip list. Otherwise its avatars are filled,
        // and a tap opens TotalListFragmentActivity with the mmd id as MEMEDA_ID.
        if (info.getMmd_tips() == null || info.getMmd_tips().size() <= 0) {
            holder.rl_gongxianbang.setVisibility(View.GONE);
        } else {
            holder.rl_gongxianbang.setVisibility(View.VISIBLE);
            setMmdTipsPhoto(holder, info.getMmd_tips());

            holder.rl_gongxianbang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TotalListFragmentActivity.class);
                    intent.putExtra("MEMEDA_ID", info.getMmd().getId());
                    mContext.startActivity(intent);
                }
            });
        }
        // The shown date is the first answer's created_at_text. Without answers it is blanked, so
        // a recycled row drops the old date.
        if (info.getMmd().getAnswers() != null && info.getMmd().getAnswers().size() > 0) {
            holder.tv_date.setText(((info.getMmd().getAnswers()).get(0)).getCreated_at_text());
        } else {
            holder.tv_date.setText("");
        }

        // tv_follow is hidden for every row in this list.
        holder.tv_follow.setVisibility(View.GONE);

        holder.tv_content.setText(info.getMmd().getContent());
        // Concatenating with "" turns each count into its decimal text, so 42 becomes "42".
        holder.tv_looked.setText(info.getMmd().getBrowser_count() + "");

        holder.tv_commented.setText(info.getMmd().getReply_count() + "");
        holder.tv_zan.setText(info.getMmd().getLike_count() + "");
        // Set last, so onClick can hand this item to the row listener.
        holder.itemView.setTag(info);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Fills tip avatar slot i from tip i, for at most the first three tips. Slots 2 and 3 are
     * hidden first and shown again only when the list reaches them, so a list of two tips leaves
     * img_photo3 gone. Each slot falls back to default_photo when its tip has no sender or has an
     * empty avatar.
     */
    private void setMmdTipsPhoto(ViewHolder holder, List<MmdTipsBean> list) {
        if (list != null && list.size() > 0) {
            holder.img_photo2.setVisibility(View.GONE);
            holder.img_photo3.setVisibility(View.GONE);
            // Caps the loop at three: five tips give a size of 3, and two tips give a size of 2.
            int size = list.size() > 3 ? 3 : list.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    holder.img_photo1.setVisibility(View.VISIBLE);
                    if (list.get(i).getFrom() != null
                            && StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())) {
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo1,
                                list.get(i).getFrom().getAvatar(), R.mipmap.default_photo, ImageLoadUtil
                                        .ImageScaleType.centerCrop);
                    } else {
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo1,
                                R.mipmap.default_photo, R
                                        .mipmap.default_photo, ImageLoadUtil
                                        .ImageScaleType.centerCrop);
                    }
                }
                if (i == 1) {
                    holder.img_photo2.setVisibility(View.VISIBLE);
                    if (list.get(i).getFrom() != null
                            && StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())) {
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo2,
                                list.get(i).getFrom().getAvatar(), R.mipmap.default_photo, ImageLoadUtil
                                        .ImageScaleType.centerCrop);
                    } else {
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo2,
                                R.mipmap.default_photo, R
                                        .mipmap.default_photo, ImageLoadUtil
                                        .ImageScaleType.centerCrop);
                    }
                }
                if (i == 2) {
                    holder.img_photo3.setVisibility(View.VISIBLE);
                    if (list.get(i).getFrom() != null
                            && StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())) {
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo3,
                                list.get(i).getFrom().getAvatar(), R.mipmap.default_photo, ImageLoadUtil
                                        .ImageScaleType.centerCrop);
                    } else {
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo3,
                                R.mipmap.default_photo, R
                                        .mipmap.default_photo, ImageLoadUtil
                                        .ImageScaleType.centerCrop);
                    }
                }
            }
        }
    }

    /**
     * Receives the tapped row view and the VideoInfoBean stored as that row's tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, VideoInfoBean info);
    }

    /**
     * Looks up every child view once, when the row is created, so binding only sets values. An id
     * missing from lv_list_item leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public CircularImage img_photo;
        public RelativeLayout rl_cover;
        public ImageView img_video_cover;

        public RelativeLayout rl_gongxianbang;
        public ImageView img_photo1;
        public ImageView img_photo2;
        public ImageView img_photo3;
        public TextView tv_looked;
        public TextView tv_commented;
        public TextView tv_zan;
        public FlowTagLayout tag_label;
        public TextView tv_nickname;
        public ImageView img_sex;
        public TextView tv_date;
        public TextView tv_follow;
        public CircularImage img_photo_from;

        public ViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            img_photo = (CircularImage) view.findViewById(R.id.img_photo);
            rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
            img_video_cover = (ImageView) view.findViewById(R.id.img_video_cover);

            rl_gongxianbang = (RelativeLayout) view.findViewById(R.id.rl_gongxianbang);
            img_photo1 = (ImageView) view.findViewById(R.id.img_photo1);
            img_photo2 = (ImageView) view.findViewById(R.id.img_photo2);
            img_photo3 = (ImageView) view.findViewById(R.id.img_photo3);
            tv_looked = (TextView) view.findViewById(R.id.tv_looked);
            tv_commented = (TextView) view.findViewById(R.id.tv_commented);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tag_label = (FlowTagLayout) view.findViewById(R.id.tag_label);

            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            img_sex = (ImageView) view.findViewById(R.id.img_sex);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_follow = (TextView) view.findViewById(R.id.tv_follow);
            img_photo_from = (CircularImage) view.findViewById(R.id.img_photo_from);
        }
    }
}
