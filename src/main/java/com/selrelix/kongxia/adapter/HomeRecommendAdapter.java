/*
 * Feeds a RecyclerView of recommended users, where each row shows avatar, nickname, gender,
 * verification text, cheapest skill and price, a status badge and level. In full mode, once
 * setInvitationPdgList has run, an entrance card takes position 0 and every user row shifts down
 * by one. In header mode the list is capped at six user rows and the card never appears.
 * getItemViewType, getItemCount and onBindViewHolder all read the shared showPdg flag, so they
 * agree on that offset. Tapping a user row passes the UserInfo stored in the row's tag to the
 * registered listener, while tapping the card opens login or starts AllInvitationDarenActivity
 * depending on login state.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.HPInfo;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.InvitationPdgBean;
import com.selrelix.kongxia.model.bean.InvitationPdgListBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationDarenActivity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.shapeimageview.CustomShapeImageView;

import java.util.List;

/**
 * The adapter itself is the click listener for every user row, so one onClick handles all of them;
 * the entrance card gets its own listener instead.
 */
public class HomeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than ITEM inflates the entrance card.
     */
    private final int DAREN_INVITATION = 1001;
    private final int ITEM = 1002;
    private Context mContext;
    /**
     * Holds the caller's list reference as passed; it must not be null since getItemCount calls
     * size() on it in both modes.
     */
    private List<HPInfo> lists;
    private boolean isHeader = false;
    /**
     * When true, adapter position 0 is the entrance card and user i sits at position i + 1.
     */
    private boolean showPdg = false;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private InvitationPdgBean invitationPdg;

    /**
     * Swaps in a new list and redraws all rows; the entrance-card state is left as it was.
     */
    public void updateList(List<HPInfo> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * This is the only place showPdg is set, and nothing here sets it back to false. Once data
     * arrives, the entrance slot stays counted even if a later call passes null. In header mode
     * showPdg stays false.
     */
    public void setInvitationPdgList(InvitationPdgBean invitationPdg) {
        this.invitationPdg = invitationPdg;
        showPdg = !isHeader;
        notifyDataSetChanged();
    }

    public HomeRecommendAdapter(Context context, List<HPInfo> lists) {
        this.mContext = context;
        this.lists = lists;
    }

    /**
     * isHeader is only set here, so it has to be chosen at construction; setInvitationPdgList
     * reads it when deciding showPdg.
     */
    public HomeRecommendAdapter(Context context, List<HPInfo> lists, boolean isHeader) {
        this.mContext = context;
        this.lists = lists;
        this.isHeader = isHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // User rows share the adapter as click listener, which reads the UserInfo from the view
        // tag that setupView stores.
        if (viewType == ITEM) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_user_item, parent, false);
            ViewHolder vh = new ViewHolder(contentView);
            contentView.setOnClickListener(this);
            return vh;
        } else {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_daren_invitation_entrance_item_view, parent, false);
            DarenViewHolder vh = new DarenViewHolder(contentView);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A logged-out user is sent to login rather than to the full invitation list.
                    if (!RMApplication.isLogin()) RMApplication.goUserLogin(mContext);
                    else mContext.startActivity(new Intent(mContext, AllInvitationDarenActivity.class));
                }
            });
            return vh;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the card, and only while showPdg is true; with showPdg false
        // every position is a user row.
        if (position == 0 && showPdg) return DAREN_INVITATION;
        return ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subtracts one from the position when the card occupies slot 0, so position 3 binds
        // lists.get(2). Any holder that is not a ViewHolder is cast to DarenViewHolder and bound
        // to the card data.
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).setupView(lists.get(position - (showPdg ? 1 : 0)).getUser());
        }else {
            ((DarenViewHolder) holder).setupView(invitationPdg);
        }

    }

    @Override
    public int getItemCount() {
        if (isHeader) {
            // Header mode caps the user rows at 6 and has no entrance row. With 10 users this
            // returns 6; with 4 users it returns 4. lists must be non-null here because size() is
            // called on it.
            if (lists.size() > 6) return 6;
            else return lists.size();
        } else return lists.size() + (showPdg ? 1 : 0);
    }


    /**
     * Holder for a user row; its views are looked up once here and rebound for each user.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_nickname;
        public CustomShapeImageView img_photo;
        public ImageView img_sex;
        public TextView tv_price;
        public TextView tv_v;
        public TextView tv_skills;
        public RelativeLayout rl_status;
        public ImageView img_status;
        public TextView tv_new;
        public TextView tv_level;
        ImageView topFlag;
        public TextView themeDesc;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_sex = itemView.findViewById(R.id.img_sex);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_v = itemView.findViewById(R.id.tv_v);
            tv_skills = itemView.findViewById(R.id.tv_skills);
            rl_status = itemView.findViewById(R.id.rl_status);
            img_status = itemView.findViewById(R.id.img_status);
            tv_new = itemView.findViewById(R.id.tv_new);
            tv_level = itemView.findViewById(R.id.tv_item_fast_chat_level);
            topFlag = itemView.findViewById(R.id.iv_top_flag);
            themeDesc = itemView.findViewById(R.id.theme_desc);
        }

        /**
         * A null user returns before any view is touched, so the row keeps the content and tag
         * from its previous binding.
         */
        public void setupView(UserInfo user) {
            if (user == null) {
                return;
            }
            // A non-empty avatar URL is loaded at 480 by 480 with centre crop; otherwise the
            // default picture is shown.
            if (StringUtils.isNotNullOrEmpty(user.getAvatar())) {
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img_photo, user.getAvatar(), 480, 480, 0,
                        ImageLoadUtil.ImageScaleType.centerCrop);
            } else {
                img_photo.setImageResource(R.mipmap.default_photo);
            }
            tv_nickname.setText(user.getNickname());
            ViewUtils.setGender(img_sex, user);
            // Verification text appears only when the weibo object exists, is verified and has a
            // non-empty reason.
            if (user.getWeibo() != null && user.getWeibo().isVerified() && !TextUtils.isEmpty(user.getWeibo().getVerified_reason())) {
                tv_v.setVisibility(View.VISIBLE);
                tv_v.setText(user.getWeibo().getVerified_reason());
            } else {
                tv_v.setVisibility(View.GONE);
            }
            // cheapest skill of the first topic that has any skills
            SkillsBean topSkill = null;
            if (user.getRent() != null && user.getRent().getTopics() != null && user.getRent().getTopics().size() > 0) {
                for (int i = 0; i < user.getRent().getTopics().size(); i++) {
                    if (user.getRent().getTopics().get(i) != null && user.getRent().getTopics().get(i).getSkills() != null && user.getRent().getTopics().get(i).getSkills().size() > 0) {
                        for (int j = 0; j < user.getRent().getTopics().get(i).getSkills().size(); j++) {
                            // Because the test is <=, the later skill wins on equal prices; for
                            // prices 50, 30, 30 the second 30 is kept.
                            if (topSkill == null || user.getRent().getTopics().get(i).getSkills().get(j).getPrice() <= topSkill.getPrice()) {
                                topSkill = user.getRent().getTopics().get(i).getSkills().get(j);
                            }
                        }
                    }
                    // Stops after the first topic that yielded a skill, so cheaper skills in later
                    // topics are never considered.
                    if (topSkill != null) {
                        break;
                    }
                }
            }
            if (topSkill != null) {
                tv_skills.setText(topSkill.getName());
                // The theme description shows only when the skill has detail with a non-zero
                // status and non-empty content.
                if(topSkill.getDetail()!=null&&topSkill.getDetail().status!=0&&!TextUtils.isEmpty(topSkill.getDetail().content)){
                    themeDesc.setVisibility(View.VISIBLE);
                    themeDesc.setText(topSkill.getDetail().content);
                }
                else {
                    themeDesc.setVisibility(View.GONE);
                }
                tv_price.setText(mContext.getString(R.string.yuan_per_hour, StringUtils.getDoubleString(topSkill.getPrice())));
            } else {
                // Clearing the text matters because RecyclerView reuses holders, which would
                // otherwise keep the previous user's skill and price.
                tv_skills.setText("");
                tv_price.setText("");
                themeDesc.setVisibility(View.GONE);
            }
            // Marks are checked in a fixed order: new rent wins over flighted, which wins over
            // short distance, and only one badge is shown.
            if (user.getMark() != null) {
                if (user.getMark().is_new_rent()) {
                    rl_status.setVisibility(View.VISIBLE);
                    img_status.setVisibility(View.GONE);
                    tv_new.setVisibility(View.VISIBLE);
                } else if (user.getMark().is_flighted_user()) {
                    rl_status.setVisibility(View.VISIBLE);
                    img_status.setImageResource(R.mipmap.icon_fly);
                    img_status.setVisibility(View.VISIBLE);
                    tv_new.setVisibility(View.GONE);
                } else if (user.getMark().is_short_distance_user()) {
                    rl_status.setVisibility(View.VISIBLE);
                    img_status.setImageResource(R.mipmap.icon_car);
                    img_status.setVisibility(View.VISIBLE);
                    tv_new.setVisibility(View.GONE);
                } else {
                    rl_status.setVisibility(View.GONE);
                }
            } else {
                rl_status.setVisibility(View.GONE);
            }
            int level = user.getLevel();
            ViewUtils.setLevelIcon(tv_level, level);
            // Stored last so onClick can pass this user to the listener.
            itemView.setTag(user);
        }
    }

    /**
     * Holder for the entrance card, which has an empty layout, a non-empty layout and up to three
     * avatars.
     */
    public class DarenViewHolder extends RecyclerView.ViewHolder {
        private CircularImage avatar1, avatar2, avatar3;
        private LinearLayout noEmptyLayout, noEmptybtnLayout, emptyLayout, emptyBtnLayout;
        private TextView noEmptyTitle, noEmptyContent, noEmptyBtn, emptyContent, emptyTitle, emptyBtn;

        public DarenViewHolder(View itemView) {
            super(itemView);
            avatar1 = itemView.findViewById(R.id.avatar_1);
            avatar2 = itemView.findViewById(R.id.avatar_2);
            avatar3 = itemView.findViewById(R.id.avatar_3);
            noEmptyLayout = itemView.findViewById(R.id.ll_no_empty);
            noEmptyTitle = itemView.findViewById(R.id.tv_no_empty_title);
            noEmptyContent = itemView.findViewById(R.id.tv_no_empty_content);
            noEmptybtnLayout = itemView.findViewById(R.id.ll_btn);
            noEmptyBtn = itemView.findViewById(R.id.tv_no_empty_btn);
            emptyLayout = itemView.findViewById(R.id.ll_empty);
            emptyContent = itemView.findViewById(R.id.tv_empty_content);
            emptyTitle = itemView.findViewById(R.id.tv_empty_title);
            emptyBtnLayout = itemView.findViewById(R.id.ll_empty_btn);
            emptyBtn = itemView.findViewById(R.id.tv_empty_btn);
        }

        /**
         * Returns early when the bean, its data or the inner list is null, leaving the views as
         * they were from any earlier binding.
         */
        public void setupView(InvitationPdgBean daren) {
            if (daren == null || daren.getData() == null || daren.getData().getData()==null) return;
            List<InvitationBean> darenList = daren.getData().getData();
            InvitationPdgListBean pdgListBean = daren.getData();
            // Both layouts and all avatars are hidden first, so only what the branches below turn
            // on ends up visible.
            noEmptyLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
            if (darenList != null) {
                // Fills avatars from the first three entries in order; a null entry or a short
                // list leaves that slot hidden.
                if (darenList.size() > 0 && darenList.get(0) != null) {
                    setAvatar(darenList.get(0), avatar1);
                }
                if (darenList.size() > 1 && darenList.get(1) != null) {
                    setAvatar(darenList.get(1), avatar2);
                }
                if (darenList.size() > 2 && darenList.get(2) != null) {
                    setAvatar(darenList.get(2), avatar3);
                }
                // Logged-out users get the girl variant. Logged-in users get it only when their
                // gender value is 2, and a null login user falls back to the man variant.
                boolean showGirlInvitation = true;
                if (RMApplication.isLogin()) {
                    UserInfo user = RMApplication.getInstance().getLoginUser();
                    if (user == null || user.getGender() != 2) showGirlInvitation = false;
                }
                emptyLayout.setVisibility(View.GONE);
                noEmptyLayout.setVisibility(View.GONE);
                if (showGirlInvitation) {
                    // The girl variant reads index 0 of the text arrays when the list is empty and
                    // index 1 when it is not.
                    if (darenList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        String tip = "";
                        if (pdgListBean.getGirlTipTopTextArr() != null && pdgListBean.getGirlTipTopTextArr().size() > 0)
                            tip = pdgListBean.getGirlTipTopTextArr().get(0);
                        if (pdgListBean.getGirllTipBotmTextArr() != null && pdgListBean.getGirllTipBotmTextArr().size() > 0) {
                            // The bottom text is appended only when the top text is non-empty,
                            // joined by three spaces: top "A" and bottom "B" give "A   B". With no
                            // top text, the bottom text is dropped and the title is set to an
                            // empty string.
                            if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(pdgListBean.getGirllTipBotmTextArr().get(0)))
                                tip += "   " + pdgListBean.getGirllTipBotmTextArr().get(0);
                            // The title is set only when the bottom array has an entry, even
                            // though its value comes mainly from the top array.
                            emptyTitle.setText(tip);
                            emptyTitle.setVisibility(View.VISIBLE);
                        }
                        emptyContent.setVisibility(View.GONE);
                        emptyBtnLayout.setVisibility(View.VISIBLE);
                        if (pdgListBean.getGirlBtn() != null && pdgListBean.getGirlBtn().size() > 0) {
                            emptyBtn.setText(pdgListBean.getGirlBtn().get(0));
                            emptyBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noEmptyLayout.setVisibility(View.VISIBLE);
                        String tip = "";
                        if (pdgListBean.getGirlTipTopTextArr() != null && pdgListBean.getGirlTipTopTextArr().size() > 1)
                            tip = pdgListBean.getGirlTipTopTextArr().get(1);
                        if (pdgListBean.getGirllTipBotmTextArr() != null && pdgListBean.getGirllTipBotmTextArr().size() > 1) {
                            if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(pdgListBean.getGirllTipBotmTextArr().get(1)))
                                tip += "   " + pdgListBean.getGirllTipBotmTextArr().get(1);
                            noEmptyContent.setText(tip);
                            noEmptyContent.setVisibility(View.VISIBLE);
                        }
                        if (pdgListBean.getGirlTipTopTitleTextArr() != null && pdgListBean.getGirlTipTopTitleTextArr().size() > 1) {
                            noEmptyTitle.setText(pdgListBean.getGirlTipTopTitleTextArr().get(1));
                            noEmptyTitle.setVisibility(View.VISIBLE);
                        }
                        noEmptybtnLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The man variant also reads index 0 for an empty list and index 1 otherwise,
                    // and hides the button row when the list is empty.
                    if (darenList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyBtnLayout.setVisibility(View.GONE);
                        if (pdgListBean.getManTipTopTitleTextArr() != null && pdgListBean.getManTipTopTitleTextArr().size() > 0) {
                            emptyTitle.setText(pdgListBean.getManTipTopTitleTextArr().get(0));
                            emptyTitle.setVisibility(View.VISIBLE);
                        }
                        if (pdgListBean.getManlTipBotmTextArr() != null && pdgListBean.getManlTipBotmTextArr().size() > 0) {
                            emptyContent.setText(pdgListBean.getManlTipBotmTextArr().get(0));
                            emptyContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noEmptyLayout.setVisibility(View.VISIBLE);
                        noEmptyContent.setVisibility(View.GONE);
                        if (pdgListBean.getManTipTopTitleTextArr() != null && pdgListBean.getManTipTopTitleTextArr().size() > 1) {
                            noEmptyTitle.setText(pdgListBean.getManTipTopTitleTextArr().get(1));
                            noEmptyTitle.setVisibility(View.VISIBLE);
                        }
                        noEmptyContent.setVisibility(View.VISIBLE);
                        noEmptybtnLayout.setVisibility(View.VISIBLE);
                        if (pdgListBean.getManBtn() != null && pdgListBean.getManBtn().size() > 1) {
                            noEmptyBtn.setText(pdgListBean.getManBtn().get(1));
                            noEmptyBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Shows the slot even when the entry has no from user; in that case no image is loaded
         * into it.
         */
        private void setAvatar(InvitationBean darenBean, CircularImage av) {
            av.setVisibility(View.VISIBLE);
            if (darenBean.getFrom() != null) {
                String avatarUrl = darenBean.getFrom().getAvatar();
                // With manual status 1 and a non-empty old avatar, the old avatar URL is used
                // instead of the current one.
                if (darenBean.getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(darenBean.getFrom().getOld_avatar())) {
                    avatarUrl = darenBean.getFrom().getOld_avatar();
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, av, avatarUrl, R.mipmap.default_photo, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
            }
        }
    }

    public void setOnItemClickListener(HomeRecommendAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a listener is registered. The tag is whatever the row's last
        // setupView stored, or null if no bind ever ran with a user.
        if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, (UserInfo)v.getTag());
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, UserInfo data);
    }
}
