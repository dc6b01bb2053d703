/*
 * Drives a home-feed RecyclerView that shows user cards from an HPInfo list, with room for one
 * extra promotional row. setInvitationPdgList stores the row's data and turns it on or off, while
 * setPdgPosition picks the row index held in random. getItemViewType, onBindViewHolder and
 * getItemCount all read that shared state, so card rows at or after the slot shift back one list
 * index. The promo row opens either the invitation list or the apply-to-become flow, and card
 * clicks hand the bound UserInfo to an OnRecyclerViewItemClickListener.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.HPInfo;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.InvitationPdgBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationDarenActivity;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class HomeRecommendWithoutInvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<HPInfo> lists;
    private Context mContext;
    /**
     * Adapter row index where the promo row is drawn. It is set only by setPdgPosition and starts
     * at 0, so the slot is the first row until that method runs.
     */
    private int random;
    /**
     * The three constants below are view types: the invitation promo row, an ordinary user card
     * and the apply-entrance promo row.
     */
    private final int DAREN_INVITATION = 1001;
    private final int ITEM = 1002;
    private final int DAREN_APPLY_ENTRANCE = 1003;
    /**
     * True only through the three-argument constructor; it keeps showPdg false on every later
     * setInvitationPdgList call.
     */
    private boolean isHeader = false;
    private boolean showPdg = false;
    private boolean showApplyDaren = false;
    private InvitationPdgBean invitationPdg;

    public HomeRecommendWithoutInvitationAdapter(Context context, List<HPInfo> lists) {
        this.mContext = context;
        this.lists = lists;
    }

    // 是否显示header
    public HomeRecommendWithoutInvitationAdapter(Context context, List<HPInfo> lists, boolean isHeader) {
        this.mContext = context;
        this.lists = lists;
        // With isHeader true the extra slot is never drawn or counted.
        this.isHeader = isHeader;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws. random is not recomputed,
     * so a shorter list can leave the slot index past the end.
     */
    public void updateList(List<HPInfo> lists) {
        this.lists = lists;
        this.notifyDataSetChanged();
    }

    //设置Pdg显示的位置（任意位置）
    public void setPdgPosition() {
        if (showApplyDaren) {
            if (lists.size() > 8) {
                //申请成为大人的入口位置
                random = 7;
            } else {
                random = lists.size() - 1;
            }
        } else {
            if (lists.size() > 10) {
                random = (int) (Math.random() * 10);
            } else {
                random = (int) (Math.random() * lists.size());
            }
        }
    }

    //设置Pdg
    public void setInvitationPdgList(InvitationPdgBean invitationPdgBean, boolean... showApplyDaren) {
        // The varargs flag is optional: omitting it, or passing false, turns the apply entrance
        // off and shows the invitation row instead. A true hide-view switch from the platform
        // utility suppresses the row even outside header mode.
        this.invitationPdg = invitationPdgBean;
        // Header mode never shows the slot.
        this.showPdg = !isHeader;
        if (OppoPlatformUtils.getInstance(mContext).getHideViewSwitchStatus()) {
            this.showPdg = false;
        }
        if (showApplyDaren.length > 0 && showApplyDaren[0]) {
            this.showApplyDaren = showApplyDaren[0];
        } else {
            this.showApplyDaren = false;
        }
        this.notifyDataSetChanged();
    }

    //是否显示Pdg
    @Override
    public int getItemViewType(int position) {
        // Only the one position equal to random gets a promo type, and only while showPdg is on.
        // The stored showApplyDaren flag picks which of the two promo layouts it is.
        if (random == position && showPdg) {
            if (showApplyDaren) {
                return DAREN_APPLY_ENTRANCE;
            } else {
                return DAREN_INVITATION;
            }
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //普通item
        if (viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_user_item2, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Every card shares this adapter as its click listener. onClick reads the UserInfo
            // that setupView stored as the view tag.
            view.setOnClickListener(this);
            return viewHolder;
        } else if (viewType == DAREN_INVITATION) { //大人约玩项目item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_daren_invitation_entrance_item_view2, parent, false);
            DarenViewHolder darenViewHolder = new DarenViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users go to the invitation list; anyone else is sent to the login
                    // flow.
                    if (RMApplication.isLogin()) {
                        mContext.startActivity(new Intent(mContext, AllInvitationDarenActivity.class));
                    } else {
                        RMApplication.goUserLogin(mContext);
                    }
                }
            });
            return darenViewHolder;
        } else { //申请大人入口item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_apply_daren_entrance_item_view2, parent, false);
            ApplyDarenViewHolder applyDarenViewHolder = new ApplyDarenViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flow continues only if the logged-in user's avatar_manual_status is 1,
                    // or the "release_rent" function is not limited. If neither holds, the click
                    // does nothing here.
                    if ((RMApplication.getInstance().getLoginUser().getAvatar_manual_status() == 1) || (!new UserIdentifyUtils((Activity) mContext).isFunctionLimit("release_rent", false))) {
                        // The first callback runs when location permission is granted and opens
                        // the full-screen web page through the WEB_URL extra. The second callback
                        // handles denial.
                        PermissionUtils.getInstance().checkLocationPermission(AppManager.getAppManager().getCurrentActivity(), permissions -> {
                            Intent intent = new Intent(mContext, RentMeWebViewFull.class);
                            intent.putExtra("WEB_URL", "http://static.app.example/rent/apply.html?value2=my");
                            mContext.startActivity(intent);
                        }, permissionsList -> {
                            //显示申请定位权限，
                            if (ActivityCompat.shouldShowRequestPermissionRationale(AppManager.getAppManager().getCurrentActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                                ToastManager.showShortToast("请先打开定位");
                            } else {
                                //已拒绝，跳转到权限设置页，开启权限
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                                    String message = "以下权限\n" + Permission.transformText(mContext, "android.permission.ACCESS_FINE_LOCATION").toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                                    new PermissionSetting(mContext).showVideoSetting(message);
                                }
                            }
                        });
                    }
                }
            });
            return applyDarenViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Rows before the slot map straight to the same list index. From the slot on, the
            // index drops by one while the promo row is shown. For example, with random 3 and
            // showPdg on, row 4 binds lists[3], and the last row (size) binds lists[size-1].
            if (random > position) {
                if (lists.size() > position) {
                    ((ViewHolder) holder).setupView(lists.get(position).getUser());
                }
            } else {
                position = position - (showPdg ? 1 : 0);
                // Clamps the index for row 0 when the slot is also row 0, so lists[-1] is never
                // read.
                if (position < 0) {
                    position = 0;
                }
                if (lists.size() > 0) {
                    ((ViewHolder) holder).setupView(lists.get(position).getUser());
                }
            }
        } else if (holder instanceof DarenViewHolder) { //大人约玩项目item
            ((DarenViewHolder) holder).setupView(invitationPdg);
        } else if (holder instanceof ApplyDarenViewHolder) {  //申请大人入口item
            ((ApplyDarenViewHolder) holder).setupView(invitationPdg);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row whenever showPdg is set (never in header mode), independent of `random`.
        return lists.size() + (showPdg ? 1 : 0);
    }

    /**
     * Null until setOnItemClickListener runs; card clicks are ignored until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is written at the end of ViewHolder.setupView. A card bound with a null user
            // keeps the tag from its previous binding, or null if it was never bound.
            mOnItemClickListener.onItemClick(v, (UserInfo) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, UserInfo userInfo);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_photo, img_sex, iv_status;
        public TextView tv_nickname, tv_price, tv_v, tv_skills, tv_new, tv_level, themeDesc;

        public ViewHolder(View view) {
            super(view);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            img_photo = (ImageView) view.findViewById(R.id.img_photo);
            img_sex = (ImageView) view.findViewById(R.id.img_sex);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_v = (TextView) view.findViewById(R.id.tv_v);
            tv_skills = (TextView) view.findViewById(R.id.tv_skills);
            tv_new = (TextView) view.findViewById(R.id.tv_new);
            tv_level = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);
            themeDesc = (TextView) view.findViewById(R.id.theme_desc);
            iv_status = (ImageView) view.findViewById(R.id.img_status);
        }

        /**
         * A null user returns before any view or tag is touched, so a recycled holder keeps the
         * previous user's content.
         */
        public void setupView(UserInfo userInfo) {
            if (userInfo == null) return;
            if (StringUtils.isNotNullOrEmpty(userInfo.getAvatar())) {
                // An empty avatar skips loading and shows the default photo instead.
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img_photo, userInfo.getAvatar(), 480, 480, 0, ImageLoadUtil.ImageScaleType.centerCrop);
            } else {
                img_photo.setImageResource(R.mipmap.default_photo);
            }
            tv_nickname.setText(userInfo.getNickname());
            ViewUtils.setGender(img_sex, userInfo);
            // The verification label shows only for a verified Weibo account with a non-empty
            // reason; otherwise it is hidden.
            if (userInfo.getWeibo() != null && userInfo.getWeibo().isVerified() && !TextUtils.isEmpty(userInfo.getWeibo().getVerified_reason())) {
                tv_v.setVisibility(View.VISIBLE);
                tv_v.setText(userInfo.getWeibo().getVerified_reason());
            } else {
                tv_v.setVisibility(View.GONE);
            }
            // Scans topics in order and stops after the first topic that has any skills, keeping
            // the cheapest skill in that topic. Because the comparison is <=, a later skill wins a
            // tie. For prices 50, 30, 30 the third skill is kept. If topic 0 has no skills and
            // topic 1 has [80], topic 2 is never scanned.
            SkillsBean minSkill = null;
            if (userInfo.getRent() != null && userInfo.getRent().getTopics() != null && userInfo.getRent().getTopics().size() > 0) {
                for (int i = 0; i < userInfo.getRent().getTopics().size(); i++) {
                    if (userInfo.getRent().getTopics().get(i) != null && userInfo.getRent().getTopics().get(i).getSkills() != null && userInfo.getRent().getTopics().get(i).getSkills().size() > 0) {
                        for (int j = 0; j < userInfo.getRent().getTopics().get(i).getSkills().size(); j++) {
                            if (minSkill == null) {
                                minSkill = userInfo.getRent().getTopics().get(i).getSkills().get(j);
                            } else if (userInfo.getRent().getTopics().get(i).getSkills().get(j).getPrice() <= minSkill.getPrice()) {
                                minSkill = userInfo.getRent().getTopics().get(i).getSkills().get(j);
                            }
                        }
                    }
                    if (minSkill != null) {
                        break;
                    }
                }
            }
            if (minSkill != null) {
                tv_skills.setText(minSkill.getName());
                // Detail content takes priority when its status is non-zero and its text is
                // non-empty. After that come the tags, and if there are no tags the line is
                // hidden.
                if (minSkill.getDetail() != null && minSkill.getDetail().status != 0 && !TextUtils.isEmpty(minSkill.getDetail().content)) {
                    themeDesc.setVisibility(View.VISIBLE);
                    themeDesc.setText(minSkill.getDetail().content);
                } else if (minSkill.getTags() == null || minSkill.getTags().size() == 0) {
                    themeDesc.setVisibility(View.GONE);
                } else {
                    String text = "";
                    // Only the first five tags are considered, and empty names are skipped. Tags
                    // "a", "", "b" give " # a # b".
                    for (int i = 0; i < minSkill.getTags().size(); i++) {
                        if (i < 5) {
                            if (!TextUtils.isEmpty(minSkill.getTags().get(i).getTagName())) {
                                text += " # " + minSkill.getTags().get(i).getTagName();
                            }
                        }
                    }
                    themeDesc.setText(text);
                    themeDesc.setVisibility(View.VISIBLE);
                }
                tv_price.setText(mContext.getString(R.string.yuan_per_hour, StringUtils.getDoubleString(minSkill.getPrice())));
            } else {
                // Clears the text so a recycled card does not show the previous user's skill or
                // price.
                tv_skills.setText("");
                tv_price.setText("");
                themeDesc.setVisibility(View.GONE);
            }
            if (userInfo.getMark() != null) {
                // The "new" marker replaces the status icon. Otherwise the flight icon takes
                // precedence over the car icon, and neither shows if neither flag is set.
                if (userInfo.getMark().is_new_rent()) {
                    iv_status.setVisibility(View.GONE);
                    tv_new.setVisibility(View.VISIBLE);
                } else {
                    tv_new.setVisibility(View.GONE);
                    if (userInfo.getMark().is_flighted_user()) {
                        iv_status.setImageResource(R.mipmap.icon_fly);
                        iv_status.setVisibility(View.VISIBLE);
                    } else if (userInfo.getMark().is_short_distance_user()) {
                        iv_status.setImageResource(R.mipmap.icon_car);
                        iv_status.setVisibility(View.VISIBLE);
                    } else {
                        iv_status.setVisibility(View.GONE);
                    }
                }
            } else {
                iv_status.setVisibility(View.GONE);
                tv_new.setVisibility(View.GONE);
            }
            int level = userInfo.getLevel();
            ViewUtils.setLevelIcon(tv_level, level);
            itemView.setTag(userInfo);
        }
    }

    //大人约玩项目
    public class DarenViewHolder extends RecyclerView.ViewHolder {

        /**
         * The three avatar slots show up to three entries from the invitation list.
         */
        private CircularImage avatar1, avatar2, avatar3;
        private RelativeLayout avatarLayout1, avatarLayout2, avatarLayout3;
        private RelativeLayout bgLayout;
        private ImageView title;
        private TextView subtitle;

        public DarenViewHolder(View itemView) {
            super(itemView);
            avatar1 = (CircularImage) itemView.findViewById(R.id.avatar_1);
            avatar2 = (CircularImage) itemView.findViewById(R.id.avatar_2);
            avatar3 = (CircularImage) itemView.findViewById(R.id.avatar_3);
            avatarLayout1 = (RelativeLayout) itemView.findViewById(R.id.rl_avatar_1);
            avatarLayout2 = (RelativeLayout) itemView.findViewById(R.id.rl_avatar_2);
            avatarLayout3 = (RelativeLayout) itemView.findViewById(R.id.rl_avatar_3);
            bgLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            title = (ImageView) itemView.findViewById(R.id.iv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

        public void setupView(InvitationPdgBean invitationPdgBean) {
            if (invitationPdgBean != null && invitationPdgBean.getData() != null && invitationPdgBean.getData().getData() != null) {
                List<InvitationBean> list = invitationPdgBean.getData().getData();
                invitationPdgBean.getData();
                // All three slots are hidden first, so a rebound holder only shows avatars for the
                // current list.
                avatarLayout1.setVisibility(View.GONE);
                avatarLayout2.setVisibility(View.GONE);
                avatarLayout3.setVisibility(View.GONE);
                if (list != null) {
                    //申请了活动的大人
                    if (list.size() > 0 && list.get(0) != null) {
                        avatarLayout1.setVisibility(View.VISIBLE);
                        setAvatar(list.get(0), avatar1);
                    }
                    if (list.size() > 1 && list.get(1) != null) {
                        avatarLayout2.setVisibility(View.VISIBLE);
                        setAvatar(list.get(1), avatar2);
                    }
                    if (list.size() > 2 && list.get(2) != null) {
                        avatarLayout3.setVisibility(View.VISIBLE);
                        setAvatar(list.get(2), avatar3);
                    }

                    //有人申请显示【有人发起活动】
                    if (list.size() > 0) {
                        title.setImageResource(R.mipmap.home_have_issued_activity_txt);
                        if (invitationPdgBean.getData().getGirlTipTopTextArr().size() > 1) {
                            subtitle.setText(invitationPdgBean.getData().getGirlTipTopTextArr().get(1));
                        }
                        bgLayout.setBackgroundResource(R.mipmap.bg_home_daren_invitation);
                    } else {
                        //无人申请显示【发起活动邀请大人来一起约吧】
                        title.setImageResource(R.mipmap.home_issue_activity_txt);
                        if (invitationPdgBean.getData().getGirlTipTopTextArr().size() > 0) {
                            subtitle.setText(invitationPdgBean.getData().getGirlTipTopTextArr().get(0));
                        }
                        bgLayout.setBackgroundResource(R.mipmap.bg_home_daren_invitation_no_one);
                    }
                }
            }
        }

        //设置申请活动的大人头像
        private void setAvatar(InvitationBean invitationBean, CircularImage avatar) {
            // An entry with no sender leaves the avatar view unchanged. When avatar_manual_status
            // is 1 and an old avatar exists, that older URL is shown instead of the current one.
            // The default photo is used both while loading and on failure.
            if (invitationBean.getFrom() != null) {
                String url = invitationBean.getFrom().getAvatar();
                if (invitationBean.getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(invitationBean.getFrom().getOld_avatar())) {
                    url = invitationBean.getFrom().getOld_avatar();
                }
                com.selrelix.kongxia.util.ImageLoadUtil.getInstance().loadImageWithUrl(mContext, avatar, url, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }
        }
    }

    //申请成为大人
    public class ApplyDarenViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subTitle;

        public ApplyDarenViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.subtitle);
        }

        public void setupView(InvitationPdgBean invitationPdgBean) {
            // The title and subtitle come from rent_title and rent_tip, but they are set only when
            // the nested data list is non-null. Empty values keep the layout's own text.
            if (invitationPdgBean != null && invitationPdgBean.getData() != null && invitationPdgBean.getData().getData() != null) {
                if (!TextUtils.isEmpty(invitationPdgBean.getData().getRent_title())) {
                    title.setText(invitationPdgBean.getData().getRent_title());
                }
                if (!TextUtils.isEmpty(invitationPdgBean.getData().getRent_tip())) {
                    subTitle.setText(invitationPdgBean.getData().getRent_tip());
                }
            }
        }
    }

}
