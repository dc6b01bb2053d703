/*
 * Feeds a RecyclerView with invitation entries, drawing one card per entry or a single placeholder
 * row when the list is empty. addData fills the shared dataList and the sign-up distance limit.
 * onCreateViewHolder captures the parent's Context into mContext, which every later dialog, intent
 * and image load uses. ItemViewHolder.setupData decides whether an entry belongs to the logged-in
 * user, and that flag plus the adapter-wide type (RECOMMEND or MY) switches labels and click
 * handlers. Clicks go to InvitationPresenter, to the AdapterListener, to new activities, or to
 * chat, which checks face and avatar state and the say-hi status before opening a RongCloud
 * private conversation.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.InvitationReportActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.InvitationUserPdBean;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.UserInfo2Bean;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.mvp.presenter.InvitationPresenter;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.GlideSimpleLoader;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NavigationUtils;
import com.selrelix.kongxia.util.NetWorkUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.util.imagewatcher.ImageWatcher;
import com.selrelix.kongxia.util.imagewatcher.ImageWatcherHelper;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.volley.RequestUrl;
import com.umeng.analytics.MobclickAgent;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 更多通告
 */
public class InvitationAdapter extends RecyclerView.Adapter {

    /**
     * View type returned for every position while dataList is empty; getItemCount then reports 1,
     * so exactly one placeholder row is drawn.
     */
    private static final int EMPTY = 2001;
    /**
     * View type for real cards; a non-empty list uses it at every position.
     */
    private static final int ITEM = 2002;
    /**
     * Public list modes passed to setType. RECOMMEND is the default. In RECOMMEND mode anonymous
     * avatars are shown, images without an approved status are hidden, and whole-card clicks are
     * disabled on expired, cancelled or ended entries. The mode also picks the empty-row text.
     */
    public static final int RECOMMEND = 1001;   //推荐通告
    public static final int MY = 1002;          //我的（已完成）通告
    /**
     * Backing list; getDataList hands out this same instance, so a caller that changes it must
     * call a notify method itself for the list to redraw.
     */
    protected List<InvitationUserPdBean> dataList = new ArrayList<>();
    protected InvitationPresenter mPresenter;
    /**
     * Null until onCreateViewHolder first runs. Several paths cast it to Activity or
     * FragmentActivity, so the RecyclerView must sit inside a FragmentActivity.
     */
    protected Context mContext;
    protected int type = RECOMMEND; //默认1001 推荐,1002为我的（已完成）通告
    /**
     * Receives item and avatar clicks. The chat button on own entries calls it directly, so it
     * must be set before own entries are shown.
     */
    protected AdapterListener listener;
    /**
     * Holds the last popup opened from any card, so that popup's item click can dismiss it; each
     * new popup replaces the reference.
     */
    protected PopupWindow popupWindow;
    /**
     * Shared by all cards and rebuilt each time a card with images binds. Image click handlers
     * read this field only when tapped, so they use the most recently built helper.
     */
    protected ImageWatcherHelper iwHelper;
    //可报名的最大距离
    private int enterDisNum;

    /**
     * The presenter receives every server action a card triggers (like, enter, end, cancel,
     * report), together with the bound position.
     */
    public InvitationAdapter(InvitationPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Appends the list, or replaces the contents first when isClear is true, then redraws the
     * whole list. enterDisNum is overwritten on each call, so the last page loaded sets the limit
     * that every apply click checks. list must not be null, because ArrayList.addAll throws on
     * null.
     */
    public void addData(boolean isClear, List<InvitationUserPdBean> list, int enterDisNum) {
        if (isClear) {
            dataList.clear();
        }
        this.enterDisNum = enterDisNum;
        this.dataList.addAll(list);  //添加数据
        notifyDataSetChanged(); //更新适配器
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list yields EMPTY for its single placeholder position.
        if (dataList.size() == 0) {
            return EMPTY;
        } else {
            return ITEM;
        }
    }

    /**
     * Must be called before the empty row is created, because EmptyViewHolder reads type only in
     * its constructor and onBindViewHolder never rebinds it. Item cards read type at bind time
     * instead.
     */
    public void setType(int type) {
        this.type = type;
    }

    public List<InvitationUserPdBean> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before any holder is built, so both holder types and all later click handlers can
        // use the parent's Context.
        mContext = parent.getContext();
        if (viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_item_view, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_detail_empty_item_view, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-row holders need no binding; real cards get the invitation and its poster for this
        // position. The position is captured into click handlers, which pass it on to the
        // presenter.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setupData(position, dataList.get(position).getPd(), dataList.get(position).getFrom());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 0 entries gives 1 (the placeholder row), and 7 entries gives 7.
        return dataList.size() == 0 ? 1 : dataList.size();
    }

    /**
     * 私信
     */
    protected void chat(boolean ismy, InvitationBean data, String fromId, UserInfo2Bean userInfo) {
        //跳转融云聊天
        if (!ismy) {
            // Banned users stop here. For another user's invitation, a poster with paid chat goes
            // straight to the say-hi check. Otherwise, if the login user's first original photo
            // has face status 1 or 2, the avatar review state decides. A status other than 1
            // prompts an avatar upload; status 1 with an old avatar continues; status 1 without
            // one shows a blocking tip.
            if (FaceUtils.isBan()) return;
            //处理打招呼逻辑（用户还没打招呼，则进行打招呼的处理,引导打招呼后再发信息给pd）
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();

            //好友将需要付费才能沟通
            if (userInfo.isOpenPayChat()) {
                // 查询是聊天需要付费用户
                getSayHiDialogStatus(fromId, userInfo.getNickname());
            } else {
                //人脸识别状态为1或2时需校验头像审核状态
                boolean isFaceValid = loginUser.getOriginalPhotos() != null && !loginUser.getOriginalPhotos().isEmpty()
                        && (loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() == 2 ||
                        loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() == 1);
                if (isFaceValid) {
                    if (loginUser.getAvatar_manual_status() != 1) {
                        // The upload path opens RegisterThreeFragmentActivity with JUST_AVATAR and
                        // the current screen's simple class name as come_from; cancel does
                        // nothing.
                        DialogUtils.createDialog(mContext, mContext.getString(R.string.pd_chat_permissions),
                                "",
                                "去上传", "取消", false, view -> {
                                    //跳转至认证信息采集
                                    Intent intent = new Intent(mContext, RegisterThreeFragmentActivity.class);
                                    intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                                    intent.putExtra("come_from", mContext.getClass().getSimpleName());
                                    mContext.startActivity(intent);
                                }, (DialogUtils.OnDiaLogCancelClickListener) view -> {
                                });
                    } else {
                        if (!TextUtils.isEmpty(loginUser.getOld_avatar())) {
                            // With an old avatar present, every local check has passed.
                            getSayHiDialogStatus(fromId, userInfo.getNickname());
                        } else {
                            /// 你获取的头像不可见，不该有聊天的资格（需要重新认证)
                            DialogUtils.createDialog(mContext, mContext.getString(R.string.mildly_tip),
                                    mContext.getString(R.string.chat_permissions),
                                    "",
                                    "知道了", true,
                                    view -> {
                                    },
                                    (DialogUtils.OnDiaLogCancelClickListener) view -> {
                                    });
                        }
                    }
                } else {
                    // No original photos, or a first photo whose face status is not 1 or 2: no
                    // avatar check applies, so chat proceeds.
                    getSayHiDialogStatus(fromId, userInfo.getNickname());
                }
            }
        } else {
            //跳转查看我的邀约详情
            Intent intent = new Intent(mContext, InvitationDetailActivity.class);
            // Own invitation: the chat action becomes a link to its detail screen, keyed by the
            // invitation id under "pid".
            intent.putExtra("pid", data.get_id());
            mContext.startActivity(intent);
        }
    }

    /**
     * Asynchronous: the answer arrives in OnHiDialogListener, so any exception thrown below
     * surfaces from the callback and not from chat. Only say_hi_status 0 re-checks the avatar; any
     * other status, or missing data, opens the conversation directly.
     */
    private void getSayHiDialogStatus(String fromId, String nickname) {
        //和达人发送消息前需要检测打招呼状态
        //获取打招呼状态
        UserModel.getUserModelInstance().sayHiDialogStatus2(fromId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean bean) {
                // A null bean gives a generic error toast. A bean carrying an error is passed to
                // RequestError.handleError.
                if (bean == null) {
                    ToastManager.showLongToast("获取数据出错！");
                } else if (bean.getError() == null) {
                    SayHiDialogBean.HiDialogData data = bean.getData();
                    if (data != null && data.getSay_hi_status() == 0) {
                        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                        // An avatar under manual review (status 1) with no old avatar blocks
                        // greeting. A null login user skips this check.
                        if (loginUser != null && loginUser.getAvatar_manual_status() == 1 && TextUtils.isEmpty(loginUser.getOld_avatar())) {
                            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼").
                                    setPositiveButton(R.string.know, (dialog, which) -> dialog.dismiss()).create().show();
                        } else {
                            //打开融云私聊界面
                            if (TextUtils.isEmpty(fromId)) {
                                // Preconditions for opening the conversation are a target id and
                                // an initialized RongCloud context; violating either throws.
                                throw new IllegalArgumentException();
                            }
                            if (RongContext.getInstance() == null) {
                                throw new ExceptionInInitializerError("RongCloud SDK not init");
                            }
                            //私信 统计页面
                            MobclickAgent.onEvent(mContext, "chat_order");
                            Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", fromId).appendQueryParameter("title", nickname).build();
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            // FLAG_ACTIVITY_CLEAR_TOP: if that conversation activity is already in
                            // the task, activities above it are finished instead of stacking
                            // another copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                    } else {
                        //直接进入私信
                        if (TextUtils.isEmpty(fromId)) {
                            throw new IllegalArgumentException();
                        }
                        if (RongContext.getInstance() == null) {
                            throw new ExceptionInInitializerError("RongCloud SDK not init");
                        }
                        //私信 统计页面
                        MobclickAgent.onEvent(mContext, "chat_order");
                        // Builds the same URI and intent as the status-0 branch; only the avatar
                        // check is skipped.
                        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", fromId).appendQueryParameter("title", nickname).build();
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                } else {
                    RequestError.handleError(mContext, bean.getError());
                }
            }

            @Override
            public void onHiDialogError() {
                // A network failure only shows a toast; there is no retry.
                ToastManager.showLongToast("网络连接异常！");
            }
        });
    }

    /**
     * Implemented by the screen hosting the list. onItemClick gets the live adapter position for
     * own cards (both card click and "查看报名"). goRentalDetail gets the poster's id when a
     * non-anonymous avatar is tapped.
     */
    public interface AdapterListener {
        void onItemClick(int posi, InvitationBean data);

        void goRentalDetail(String userId, InvitationBean data);
    }

    /**
     * One card per invitation. Fields anonymous, fromId and pId are rewritten on each setupData.
     * Handlers that read them at click time, including confirmApplyDialog and showPopupWindow,
     * therefore see the invitation currently bound, not the one bound when the holder was created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private boolean anonymous;
        private RecyclerView likeRecyclerView;
        private CircularImage ciAvatar;
        private ImageView ivVMark;
        private TextView tvNickName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvMore;
        private TextView tvTaskName;
        private TextView tvMoney;
        private TextView tvTime;
        private TextView tvLocation;
        private TextView tvDistance;
        private ImageView ivDistance;
        private CheckBox cbLike;
        private TextView tvLike;
        private LinearLayout applyLayout, likeLayout, chatLayout;
        private TextView tvApply;
        private TextView tvPrivateChat;
        private TextView tvCreateDate;  //通告創建時間
        private ImageView ivPrivateChat;
        /**
         * Empty until the first bind. The poster's uuid is preferred, with uid as the fallback.
         */
        private String fromId = "";
        private LinearLayout moneyDetailLayout;
        private String pId = "";
        private LinearLayout tagLayout;
        private TextView tagName;
        private LinearLayout picLayout;
        private ImageView img1, img2, img3;
        private ImageView applyIcon; //报名图标

        /**
         * Looks up each child once. Nested scrolling is disabled on the inner liked-users list so
         * it does not scroll separately from the outer list.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            likeRecyclerView = (RecyclerView) itemView.findViewById(R.id.like_user_recycler_view);
            ciAvatar = (CircularImage) itemView.findViewById(R.id.circular_image_avatar);
            ivVMark = (ImageView) itemView.findViewById(R.id.img_v);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
            ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);

            tvTaskName = (TextView) itemView.findViewById(R.id.tv_task_name);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            ivDistance = (ImageView) itemView.findViewById(R.id.iv_distance);
            cbLike = (CheckBox) itemView.findViewById(R.id.cb_like);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like_count);
            applyLayout = (LinearLayout) itemView.findViewById(R.id.ll_apply);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat);
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
            tvPrivateChat = (TextView) itemView.findViewById(R.id.tv_private_chat);
            tvCreateDate = (TextView) itemView.findViewById(R.id.tv_create_date);
            ivPrivateChat = (ImageView) itemView.findViewById(R.id.iv_private_chat);
            moneyDetailLayout = (LinearLayout) itemView.findViewById(R.id.ll_money_detail);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            tagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            likeRecyclerView.setNestedScrollingEnabled(false);
            picLayout = (LinearLayout) itemView.findViewById(R.id.ll_picture);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            img2 = (ImageView) itemView.findViewById(R.id.img2);
            img3 = (ImageView) itemView.findViewById(R.id.img3);
            applyIcon = (ImageView) itemView.findViewById(R.id.iv_apply);
        }

        /**
         * Binds every view and replaces every click handler for one invitation. Later steps
         * override earlier ones: the status switch relabels the apply button and disables clicks
         * after the handlers are set, and pd_show then re-enables them on other users' cards. posi
         * is the position at bind time, and it is what the presenter calls receive.
         */
        public void setupData(int posi, InvitationBean data, UserInfo2Bean userInfo) {
            //是否匿名
            anonymous = data.getIs_anonymous() == 2;
            //获取Id
            if (!TextUtils.isEmpty(userInfo.getUuid())) {
                // Example: uuid "ab12" gives fromId "ab12"; an empty uuid with uid "789" gives
                // "789". ismy compares this value with the stored login uid.
                fromId = userInfo.getUuid();
            } else {
                fromId = userInfo.getUid();
            }
            //判断是否是自己的
            boolean ismy = fromId.equals(SpHelper.getLoginUId());
            pId = data.get_id();
            //用户头像
            if (anonymous && type == RECOMMEND) {
                // Anonymous posters show the invitation's own avatar only in RECOMMEND mode; in MY
                // mode the real avatar is used.
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, data.getAnonymous_avatar(), R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            } else {
                String mainAvatar = userInfo.getAvatar();
                String oldAvatar = userInfo.getOld_avatar();
                String avatar;
                //是否展示备用（本人正脸五官清晰）图 审核状态:1人工审核中
                if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(oldAvatar)) {
                    avatar = oldAvatar;
                } else {
                    avatar = mainAvatar;
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, avatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }
            if (!anonymous) {
                //微博认证
                if (userInfo.getWeibo() != null && userInfo.getWeibo().isVerified()) {
                    ivVMark.setVisibility(View.VISIBLE);
                } else {
                    ivVMark.setVisibility(View.GONE);
                }
            } else {
                ivVMark.setVisibility(View.GONE);
            }
            //用户昵称
            tvNickName.setText(userInfo.getNickname());
            //用户性别
            ivSex.setVisibility(View.VISIBLE);
            // 1 shows the male icon, 2 the female icon, and any other value hides the icon.
            if (userInfo.getGender() == 1) {
                ivSex.setImageResource(R.mipmap.ic_man_flag);
            } else if (userInfo.getGender() == 2) {
                ivSex.setImageResource(R.mipmap.ic_female_flag);
            } else {
                ivSex.setVisibility(View.GONE);
            }
            //身份证标识
            try {
                // A missing realname object throws NullPointerException, which is caught to hide
                // the badge. Only status 2 shows it.
                if (userInfo.getRealname().getStatus() == 2) {
                    ivIdCard.setVisibility(View.VISIBLE);
                } else {
                    ivIdCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                ivIdCard.setVisibility(View.GONE);
            }
            //用户等级
            if (!anonymous) {
                // The level is set only for named posters.
                ViewUtils.setLevelIcon(tvLevel, userInfo.getLevel());
            }
            if (ismy) {
                tvCreateDate.setVisibility(View.VISIBLE);
                try {
                    // Own invitations show the creation time; a parse failure blanks the field.
                    String timeYMDHMS = DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreated_at()));//创建时间
                    tvCreateDate.setText(timeYMDHMS);
                } catch (Exception e) {
                    tvCreateDate.setText("");
                    e.printStackTrace();
                }
            } else {
                tvCreateDate.setVisibility(View.GONE);
            }
            //通告名称
            tvTaskName.setText(data.getSkill().getName());
            // Example: 2 hours at 300 gives "2小时 共300元". The ended states below rewrite this as a
            // per-person price.
            tvMoney.setText(MessageFormat.format("{0}小时 共{1}元", data.getHours(), data.getPrice()));
            //通告时间
            try {
                // Shows the date, a day text and the clock time separated by spaces, in the
                // formats DateUtils returns; any parse failure leaves the field empty.
                Date date = DateUtils.ConverToDate3(data.getDated_at());
                String time = DateUtils.getTimeHHMM(date);
                String time1 = DateUtils.getTimeMMdd(date);
                String time2 = DateUtils.getDays3(date);
                tvTime.setText(String.format("%s %s %s", time1, time2, time));
            } catch (Exception e) {
                tvTime.setText("");
                e.printStackTrace();
            }
            //通告地址
            if (!TextUtils.isEmpty(data.getAddress()) && !TextUtils.isEmpty(data.getCity_name()) && data.getAddress().startsWith(data.getCity_name())) {
                tvLocation.setText(String.format("%s", data.getAddress()));
            } else {
                tvLocation.setText(String.format("%s%s", data.getCity_name(), data.getAddress()));
            }
            //距离值
            if (!TextUtils.isEmpty(data.getDistance())) {
                try {
                    // A distance over 50 shows the city name cut to 4 characters instead of a
                    // number; otherwise it shows two decimals, e.g. "3.456" gives "3.46km".
                    // Unparseable text blanks the field, and an empty distance leaves it as it
                    // was.
                    Double disNum = Double.parseDouble(data.getDistance());
                    if (disNum > 50) {
                        String cityName = data.getCity_name();
                        if (cityName.length() > 4) {
                            cityName = cityName.substring(0, 4);
                        }
                        tvDistance.setText(cityName);
                    } else {
                        tvDistance.setText(String.format("%.2fkm", disNum));
                    }
                } catch (Exception e) {
                    tvDistance.setText("");
                }
            }
            //显示图片
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                // setImageViewLayout lays out the images. It can still hide picLayout again if no
                // image qualifies.
                picLayout.setVisibility(View.VISIBLE);
                setImageViewLayout(data);
            } else {
                picLayout.setVisibility(View.GONE);
            }
            //喜欢
            if (data.getLike() == 0) {
                tvLike.setText("赞");
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            } else {
                tvLike.setText(data.getLike() + "");
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_fb2282));
            }
            cbLike.setChecked(data.getLike() != 0);
            // selected_count 1 only shows a toast. Otherwise the presenter likes the invitation
            // and gets posi so it can update that row.
            likeLayout.setOnClickListener(v -> {
                //如果为已赞状态  不再提交数据
                if (data.getSelected_count() == 1) {
                    ToastManager.showShortToast("您已赞过");
                } else {
                    mPresenter.likeTask(data.get_id(), posi);
                }
            });
            //处理私信和查看报名逻辑
            if (ismy) {
                // Own card: the chat button shows the sign-up count and hands the card to the
                // listener, using getAdapterPosition at click time.
                tvPrivateChat.setText("查看报名 (" + data.getCount() + ")");
                ivPrivateChat.setImageResource(R.mipmap.ic_watch);
                chatLayout.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), data));
            } else {
                tvPrivateChat.setText("私信");
                ivPrivateChat.setImageResource(R.mipmap.ic_pd_chat);
                // Reads the fromId field when tapped, so a recycled holder chats with the poster
                // currently bound.
                chatLayout.setOnClickListener(v -> chat(ismy, data, fromId, userInfo));
            }
            //报名标识
            String applyStr;
            // Own cards show "结束报名". Others show "我已报名" when push_count is 1, otherwise "我要报名".
            if (ismy) {
                applyStr = "结束报名";
                applyIcon.setImageResource(R.mipmap.ic_apply_end);
                tvApply.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            } else {
                //如果为已报名状态
                if (data.getPush_count() == 1) {
                    applyStr = "我已报名";
                    tvApply.setTextColor(mContext.getResources().getColor(R.color.color_ffb300));
                    applyIcon.setImageResource(R.mipmap.ic_have_apply);
                } else {
                    applyStr = "我要报名";
                    applyIcon.setImageResource(R.mipmap.ic_to_apply);
                    tvApply.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }
                //判断是否为同意该通告的性别用户
                if (RMApplication.isLogin()) {
                    UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                    // The count is appended only for a logged-in user whose gender is not 2, e.g.
                    // count 5 gives "我要报名 (5)"; with count 0 nothing is added.
                    if (data.getCount() > 0) {
                        int gender = loginUser.getGender();
                        if (2 != gender) {
                            applyStr = applyStr + " (" + data.getCount() + ")";
                        }
                    }
                }
            }
            tvApply.setText(applyStr);
            //点击报名按钮
            if (!ismy) {
                // Checks run in order: ban, distance limit from addData, already signed up, then
                // checkEnter. The confirm sheet opens only when all of them pass.
                applyLayout.setOnClickListener(v -> {
                    if (FaceUtils.isBan()) return;
                    //限制距离显示
                    Double disValues = TextUtils.isEmpty(data.getDistance()) ? 0d : Double.valueOf(Double.parseDouble(data.getDistance()));
                    if (disValues > enterDisNum) {
                        ToastManager.showShortToast("距离太远无法报名");
                        return;
                    }
                    if (data.getPush_count() == 1) {
                        ToastManager.showShortToast("您已报名过，私信对方，获取更多机会");
                    } else {
                        if (checkEnter(data)) {
                            confirmApplyDialog(ismy, data, posi, userInfo);
                        }
                    }
                });
            } else {
                //结束报名
                applyLayout.setOnClickListener(v -> {
                    try {
                        // Compares the creation time with the network time against a 30-minute
                        // window (1000*60*30 ms). The dialogs treat isOut as the window having
                        // passed. An unparseable created_at throws into the empty catch, so the
                        // tap does nothing.
                        NetWorkUtils.getNetTime(DateUtils.StringToLong2(data.getCreated_at()), 1000 * 60 * 30, new NetWorkUtils.NetListener() {
                            @Override
                            public void onCompare(boolean isOut) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Three dialog texts share one action: under 30 minutes
                                        // with no sign-ups, over 30 minutes with none, or any
                                        // sign-ups. Confirming any of them calls endPdTask.
                                        // Building the dialog inside runOnUiThread keeps it on the
                                        // main thread, whichever thread calls onCompare.
                                        if (!isOut && data.getCount() <= 0) {
                                            DialogUtils.createDialog(mContext, "确认结束报名吗？", "您的发布未满30分钟，结束报名后达人将无法报名。发布服务费将不再退还", "结束", "取消", false, v -> {
                                                mPresenter.endPdTask(data.get_id(), posi);
                                            }, (DialogUtils.OnDiaLogCancelClickListener) v -> {
                                            });
                                        } else {
                                            if (isOut && data.getCount() <= 0) {
                                                DialogUtils.createDialog(mContext, "确认结束报名吗？", "您的发布已满30分钟，非常抱歉暂无达人报名您的通告，发布服务费将在通告过期后原路退还给您", "结束", "取消", false, v -> {
                                                    mPresenter.endPdTask(data.get_id(), posi);
                                                }, (DialogUtils.OnDiaLogCancelClickListener) v -> {
                                                });
                                            } else {
                                                DialogUtils.createDialog(mContext, "确认结束报名吗？", "结束后，发布服务费不再退还，您只能从已报名用户中选择达人进行本次通告", "结束", "取消", false, v -> {
                                                    mPresenter.endPdTask(data.get_id(), posi);
                                                }, (DialogUtils.OnDiaLogCancelClickListener) v -> {
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e1) {

                    }
                });
            }
            //我的
            if (ismy) {
                // The price breakdown link is shown only for own invitations.
                moneyDetailLayout.setVisibility(View.VISIBLE);
            } else {
                moneyDetailLayout.setVisibility(View.GONE);
            }
            //金额详情
            moneyDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RentMeWebView.class);
                    intent.putExtra("WEB_TITLE", "金额详情");
                    // The page URL is SHARE_URL, the price-detail path, the shared query suffix,
                    // then access_token, from (the login uid) and pid. Each is appended with &, so
                    // the suffix must already open the query string.
                    String url = Constants.SHARE_URL + "/api/pd/getPdPriceDetail" +
                            RequestUrl.getInstance().makeUrlSuffix() +
                            "&access_token=" + PreferencesSaver.getStringAttr("user_token") +
                            "&from=" + SpHelper.getLoginUId() + "&pid=" + data.get_id();
                    intent.putExtra("WEB_URL", url);
                    mContext.startActivity(intent);
                }
            });
            //点击Item
            itemView.setOnClickListener(null);
            if (listener != null) {
                if (ismy) {
                    itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), data));
                }
            }
            //举报点击
            tvMore.setVisibility(View.VISIBLE);
            if (ismy) {
                tvMore.setText("取消发布");
                tvMore.setOnClickListener(v -> {
                    // CommonUtil.compareVersion picks between the newer flow (server-timed dialog,
                    // then cancelLmPdAfterV4) and the older one (fixed text, then cancelLmPd). In
                    // both flows the second button, "结束", confirms and the first does nothing.
                    if (CommonUtil.compareVersion(data.getPd_version(), "4.0.0")) {
                        try {
                            NetWorkUtils.getNetTime(DateUtils.StringToLong2(data.getCreated_at()), 1000 * 60 * 30, new NetWorkUtils.NetListener() {
                                @Override
                                public void onCompare(boolean isOut) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Past 30 minutes with no sign-ups uses
                                            // cancel_task_content_2; every other case uses
                                            // cancel_task_content_3.
                                            if (isOut && data.getCount() <= 0) {
                                                //已经超过30分钟且没有人报名
                                                DialogUtils.createDefaultDialog(mContext, "确认取消吗？", R.mipmap.trumpet_icon,
                                                        mContext.getString(R.string.cancel_task_content_2), "取消", "结束",
                                                        v -> {
                                                        }, v -> mPresenter.cancelLmPdAfterV4(data.get_id(), posi));
                                            } else {
                                                DialogUtils.createDefaultDialog(mContext, "确认取消吗？", R.mipmap.trumpet_icon,
                                                        mContext.getString(R.string.cancel_task_content_3), "取消", "结束",
                                                        v -> {
                                                        }, v -> mPresenter.cancelLmPdAfterV4(data.get_id(), posi));
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtils.createDefaultDialog(mContext, "确认取消吗？", R.mipmap.trumpet_icon,
                                mContext.getString(R.string.cancel_task_content_1), "取消", "结束",
                                v1 -> {
                                }, v1 -> mPresenter.cancelLmPd(data.get_id(), posi));
                    }
                });
            } else {
                tvMore.setText("更多");
                tvMore.setOnClickListener(v -> {
                    // Non-own cards get "更多", which opens the report popup.
                    showPopupWindow(tvMore, ismy, data, posi);
                });
            }
            //用户头像点击
            ciAvatar.setOnClickListener(v -> {
                // Anonymous avatars do nothing here. The pd_show 1 branch below may replace this
                // handler.
                if (!anonymous) {
                    if (listener != null) {
                        listener.goRentalDetail(fromId, data);
                    }
                }
            });
            //点击距离图标同点击距离文字
            ivDistance.setOnClickListener(v -> tvDistance.performClick());
            //点击距离文字，选择地图导航
            tvDistance.setOnClickListener(v -> {
                try {
                    // Element 1 of pd_location is passed before element 0, and the city prefix is
                    // removed from the address shown as the destination. A missing or short
                    // location list throws and is logged, and no dialog appears.
                    LocationMessage.obtain(data.getPd_location().get(1), data.getPd_location().get(0),
                            data.getAddress(), null);
                    NavigationUtils navigationUtils = new NavigationUtils();
                    navigationUtils.showMapChoiceDialog(mContext, data.getPd_location().get(1), data.getPd_location().get(0),
                            data.getAddress().replace(data.getCity_name(),""));
                } catch (Exception e) {
                    RLog.i("LocationMessageItemProvider", "Not default AMap Location");
                    e.printStackTrace();
                }
            });
            //根据通告状态改变item布局和按钮可点击状态 status : 0开启,1过期,2取消,3结束
            switch (data.getStatus()) {
                case 0:
                    if (data.getOrder_end() == 1) {
                        tvApply.setText("已结束");
                        tvMore.setVisibility(View.GONE);
                        applyLayout.setClickable(false);
                        applyIcon.setImageResource(R.mipmap.ic_apply_end);
                        tvApply.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                        // Per-person price. Example: price 300 with 3 selected users shows
                        // "共100元". With no selected users the price is divided by 1, which avoids
                        // dividing by zero.
                        tvMoney.setText(MessageFormat.format("{1}小时 共{0}元", data.getPrice() / (data.getSelected_users().size() == 0 ? 1 : data.getSelected_users().size()), data.getHours()));
                    } else if (data.getOrder_end() == 2) {
                        tvApply.setText("已过期");
                        if (type == RECOMMEND) {
                            // Whole-card clicks are disabled only in RECOMMEND mode; in MY mode
                            // own cards can still be opened.
                            itemView.setClickable(false);
                        }
                        applyLayout.setClickable(false);
                        chatLayout.setClickable(false);
                        tvMore.setVisibility(View.GONE);
                        applyIcon.setImageResource(R.mipmap.ic_apply_overdue);
                        tvApply.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    }
                    break;
                case 1:
                    tvApply.setText("已过期");
                    if (type == RECOMMEND) {
                        itemView.setClickable(false);
                    }
                    applyLayout.setClickable(false);
                    chatLayout.setClickable(false);
                    tvMore.setVisibility(View.GONE);
                    applyIcon.setImageResource(R.mipmap.ic_apply_overdue);
                    tvApply.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    break;
                case 2:
                    // Cancelled cards keep the icon and text color set earlier in this bind.
                    tvApply.setText("已取消");
                    if (type == RECOMMEND) {
                        itemView.setClickable(false);
                    }
                    applyLayout.setClickable(false);
                    chatLayout.setClickable(false);
                    tvMore.setVisibility(View.GONE);
                    break;
                case 3:
                    tvApply.setText("已结束");
                    if (type == RECOMMEND) {
                        itemView.setClickable(false);
                    }
                    applyLayout.setClickable(false);
                    chatLayout.setClickable(false);
                    tvMore.setVisibility(View.GONE);
                    applyIcon.setImageResource(R.mipmap.ic_apply_end);
                    tvApply.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    tvMoney.setText(MessageFormat.format("{1}小时 共{0}元", data.getPrice() / (data.getSelected_users().size() == 0 ? 1 : data.getSelected_users().size()), data.getHours()));
                    break;
            }
            if (!ismy) {
                // pd_show 1 overrides the status display on other users' cards. The label becomes
                // "已过期", apply and chat are clickable again, and apply only shows a toast. A named
                // avatar opens RentalDetailsActivity directly instead of going through the
                // listener.
                if (data.getPd_show() == 1) {
                    tvApply.setText("已过期");
                    applyLayout.setClickable(true);
                    chatLayout.setClickable(true);
                    applyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastManager.showShortToast("通告已过期，发起私信就能收获Ta这个朋友");
                        }
                    });
                    if (!anonymous) {
                        ciAvatar.setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                            intent.putExtra("USER_ID", fromId);
                            mContext.startActivity(intent);
                        });
                    }
                }
            }
            //兴趣标签
            if (data.getTags() != null && data.getTags().size() > 0) {
                tagLayout.setVisibility(View.VISIBLE);
                String str = "";
                // Joins the tags as "#a #b #c", with no leading space.
                for (int i = 0; i < data.getTags().size(); i++) {
                    if (i == 0) {
                        str = str + "#" + data.getTags().get(i);
                    } else {
                        str = str + " #" + data.getTags().get(i);
                    }
                }
                tagName.setText(str);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 判断用户是否符合报名资格
         * 需要考虑双方用户的性别问题
         *
         * @param dataBean 当前Item对应的通告实体
         * @return true 双方都符合条件 false 不符合任意一方
         */
        private boolean checkEnter(InvitationBean dataBean) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            //没有原图时提示上传，人脸识别状态为1或2时需校验头像审核状态
            boolean noPhoto = loginUser.getOriginalPhotos() == null || loginUser.getOriginalPhotos().isEmpty();
            // Having no photos is treated like a face-checked photo, so that case falls into the
            // upload prompt. With photos whose first face status is not 1 or 2, the photo checks
            // are skipped and only gender decides.
            boolean isFaceValid = noPhoto || (loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() == 2 ||
                    loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() == 1);
            if (isFaceValid) {
                //审核状态:1人工审核中
                if (noPhoto || loginUser.getAvatar_manual_status() != 1) {
                    // Upload prompt: a permission level of 1 from UserIdentifyUtils goes to face
                    // capture with JUST_FACE; any other level opens the registration step without
                    // extras. The method returns false at once, and the dialog acts later.
                    DialogUtils.createDialog(mContext, mContext.getString(R.string.pd_enter_permissions), "",
                            "去上传", "取消", false, v -> {
                                UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(AppManager.getAppManager().getCurrentActivity());
                                if (userIdentifyUtils.getCurUserPermissionLevel() == 1) {
                                    //跳转至主脸采集阶段
                                    Intent intent = new Intent(mContext, FaceLivenessExpActivity.class);
                                    intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
                                    mContext.startActivity(intent);
                                } else {
                                    //其他情况跳转至认证信息采集
                                    Intent intent = new Intent(mContext, RegisterThreeFragmentActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }, (DialogUtils.OnDiaLogCancelClickListener) v -> {
                            });
                    return false;
                }
                //人工审核中
                if (TextUtils.isEmpty(loginUser.getOld_avatar())) {
                    DialogUtils.createDialog(mContext, mContext.getString(R.string.mildly_tip),
                            "报名需要上传本人正脸五官清晰照，您的头像正在人工审核中，暂不可报名",
                            "",
                            "知道了", true,
                            v -> {
                            },
                            (DialogUtils.OnDiaLogCancelClickListener) v -> {
                            });
                    return false;
                }
            }
            // Invitation gender 3 accepts anyone; otherwise the genders must match. Example:
            // invitation 2 and user 1 shows a toast and returns false.
            if (dataBean.getGender() == 3 || loginUser.getGender() == dataBean.getGender()) {
                return true;
            } else {
                ToastManager.showShortToast("您不符合他设置的性别要求，无法报名他的通告哦");
                return false;
            }
        }

        //设置通告图片并绑定查看大图的监听
        protected void setImageViewLayout(InvitationBean data) {
            // Three lists run in parallel per kept image. Thumbnails decide what each slot shows
            // (a URL, null for under review, or "" for rejected). Raw URLs feed the review
            // placeholder, and the URI list feeds the viewer.
            List<Object> imageThumbUrls = new ArrayList<>();
            List<Object> imageRawUrls = new ArrayList<>();
            List<Uri> largeImageUrls = new ArrayList<>();
            List imgs = data.getImgs();
            List<Boolean> imgsStatus = data.getImgs_status();
            //用于点击查看大图
            SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();
            imageViewSparseArray.put(0, img1);
            imageViewSparseArray.put(1, img2);
            imageViewSparseArray.put(2, img3);
            //设置三张图片相同的尺寸
            int itemSize = (PixelUtils.getScreenWidth(((Activity) mContext)) - PixelUtils.dip2px(mContext, 79)) / 3;
            //更新IMG1
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = itemSize;
            params.height = itemSize;
            // img1 and img2 get a 10 dp end gap; img3 is last and gets none.
            params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
            img1.setLayoutParams(params);
            //更新IMG2
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = itemSize;
            params.height = itemSize;
            params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
            img2.setLayoutParams(params);
            //更新IMG3
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = itemSize;
            params.height = itemSize;
            img3.setLayoutParams(params);
            //判断显示的条件 发布者查看一直可见 接收者根据后台审核状态
            if (type == RECOMMEND) {
                for (int i = 0; i < imgs.size() && i < imgsStatus.size(); i++) {
                    if (imgsStatus.get(i) != null && imgsStatus.size() > i) {
                        if (imgsStatus.get(i)) {
                            imageThumbUrls.add(imgs.get(i));
                            imageRawUrls.add(imgs.get(i));
                            largeImageUrls.add(Uri.parse((String) imgs.get(i)));
                        }
                    }
                }
            } else {
                // MY mode keeps every image up to the shorter list. null shows the review
                // placeholder and stays viewable; true is shown normally; false shows the
                // violation placeholder and is left out of the viewer.
                for (int i = 0; i < imgs.size() && i < imgsStatus.size(); i++) {
                    if (imgsStatus.size() > i) {
                        //null 表示图片审核中
                        if (imgsStatus.get(i) == null) {
                            imageThumbUrls.add(null);
                            imageRawUrls.add(imgs.get(i));
                            largeImageUrls.add(Uri.parse((String) imgs.get(i)));
                        } else {
                            if (imgsStatus.get(i)) {
                                imageThumbUrls.add(imgs.get(i));
                                imageRawUrls.add(imgs.get(i));
                                largeImageUrls.add(Uri.parse((String) imgs.get(i)));
                            } else {
                                //false = 未通过审核，显示违规提示
                                imageThumbUrls.add("");
                                imageRawUrls.add(imgs.get(i));
                            }
                        }
                    }
                }
                // Rejected images stay out of largeImageUrls, so each slot is keyed by the index of
                // its image in that list.
                ImageView[] slots = {img1, img2, img3};
                // Example: statuses [true, false, true] give thumbnails [a, "", c], viewer list
                // [a, c] and map {0: img1, 1: img3}.
                imageViewSparseArray.clear();
                for (int i = 0, u = 0; i < imageThumbUrls.size() && i < slots.length; i++) {
                    if (!"".equals(imageThumbUrls.get(i))) {
                        imageViewSparseArray.put(u++, slots[i]);
                    }
                }
            }
            //先清空Layout中的图片封面
            picLayout.removeAllViews();
            picLayout.getChildCount();
            // picLayout was emptied above, so each slot is re-added at index i in loop order (0,
            // 1, 2), which keeps the indices valid. At most three slots are filled, whatever the
            // list length.
            if (imageThumbUrls.size() > 0) {
                for (int i = 0; i < imageThumbUrls.size() && i < imageRawUrls.size(); i++) {
                    switch (i) {
                        case 0:
                            img1.setVisibility(View.VISIBLE);
                            if (imageThumbUrls.get(i) == null) {
                                // Under review: an inflated placeholder of the same size takes the
                                // slot and shows the raw image in pd_img. It has no viewer click.
                                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                                view.setLayoutParams(params);
                                picLayout.removeView(img1);
                                picLayout.addView(view, 0);
                                ImageView pdImg = (ImageView) view.findViewById(R.id.pd_img);
                                //加载审核中的图片
                                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, pdImg, (String) imageRawUrls.get(i),
                                        R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                            } else if (TextUtils.isEmpty((CharSequence) imageThumbUrls.get(i))) {
                                // Rejected: a violation placeholder takes the slot, with no image
                                // and no click.
                                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                                view.setLayoutParams(params);
                                picLayout.removeView(img1);
                                picLayout.addView(view, 0);
                            } else {
                                img1.setVisibility(View.VISIBLE);
                                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img1, (String) imageThumbUrls.get(i),
                                        R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                                img1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hands the viewer the tapped view, the slot map and the
                                        // URI list; the map's keys index into that list.
                                        iwHelper.show((ImageView) v, imageViewSparseArray, largeImageUrls);
                                    }
                                });
                                picLayout.addView(img1, 0);
                            }
                            break;
                        case 1:
                            img2.setVisibility(View.VISIBLE);
                            if (imageThumbUrls.get(i) == null) {
                                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                                view.setLayoutParams(params);
                                picLayout.removeView(img2);
                                picLayout.addView(view, 1);
                                ImageView pdImg = (ImageView) view.findViewById(R.id.pd_img);
                                //加载审核中的图片
                                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, pdImg, (String) imageRawUrls.get(i),
                                        R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                            } else if (TextUtils.isEmpty((CharSequence) imageThumbUrls.get(i))) {
                                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                                view.setLayoutParams(params);
                                picLayout.removeView(img2);
                                picLayout.addView(view, 1);
                            } else {
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                                img2.setLayoutParams(params);
                                img2.setVisibility(View.VISIBLE);
                                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img2, (String) imageThumbUrls.get(i),
                                        R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                                img2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        iwHelper.show((ImageView) v, imageViewSparseArray, largeImageUrls);
                                    }
                                });
                                picLayout.addView(img2, 1);
                            }
                            break;
                        case 2:
                            img3.setVisibility(View.VISIBLE);
                            if (imageThumbUrls.get(i) == null) {
                                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                                view.setLayoutParams(params);
                                picLayout.removeView(img3);
                                picLayout.addView(view, 2);
                                ImageView pdImg = (ImageView) view.findViewById(R.id.pd_img);
                                //加载审核中的图片
                                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, pdImg, (String) imageRawUrls.get(i),
                                        R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                            } else if (TextUtils.isEmpty((CharSequence) imageThumbUrls.get(i))) {
                                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                view.setLayoutParams(params);
                                picLayout.removeView(img3);
                                picLayout.addView(view, 2);
                            } else {
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = itemSize;
                                params.height = itemSize;
                                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                                img3.setLayoutParams(params);
                                img3.setVisibility(View.VISIBLE);
                                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img3, (String) imageThumbUrls.get(i),
                                        R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                                img3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        iwHelper.show((ImageView) v, imageViewSparseArray, largeImageUrls);
                                    }
                                });
                                picLayout.addView(img3, 2);
                            }
                            break;
                    }
                }
                //显示整个图片容器
                picLayout.setVisibility(View.VISIBLE);
                // Rebuilt on every bind that has images, which requires mContext to be a
                // FragmentActivity. It is stored in the adapter field that the slot click handlers
                // read when tapped.
                iwHelper = ImageWatcherHelper.with(((FragmentActivity) mContext), new GlideSimpleLoader());
                iwHelper.setErrorImageRes(R.mipmap.default_photo);  // 出错时显示的本地图片
                iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {

                    }
                }).setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clickedImageView, int position, Uri uri, float animatedValue, int actionFlag) {
                        // Logs every animation step of the viewer; the long-press and
                        // state-changed callbacks do nothing.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionFlag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionFlag) {
                    }
                });
            } else {
                //没有任何条件满足才隐藏图片展示
                picLayout.setVisibility(View.GONE);
            }
        }

        /***
         * 报名确认弹窗
         */
        private void confirmApplyDialog(boolean ismy, InvitationBean data, int posi, UserInfo2Bean userInfo) {
            // Bottom-style confirmation sheet. If data or its skill is null, the invitation fields
            // keep their inflated content.
            Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.invitation_apply_dialog, null);
            //通告名称
            TextView tvTaskName = (TextView) contentView.findViewById(R.id.tv_task_name);
            //通告金额
            TextView tvMoney = (TextView) contentView.findViewById(R.id.tv_money);
            TextView tvTime = (TextView) contentView.findViewById(R.id.tv_time);
            TextView tvLocation = (TextView) contentView.findViewById(R.id.tv_location);
            if (data != null && data.getSkill() != null) {
                tvTaskName.setText(data.getSkill().getName());
                // Uses the full price, not a per-person share. Example: 3 hours at 450 gives "3小时
                // 共450元".
                tvMoney.setText(MessageFormat.format("{1}小时 共{0}元", data.getPrice(), data.getHours()));
                try {
                    Date date = DateUtils.ConverToDate3(data.getDated_at());
                    String time1 = DateUtils.getTimeYMD(date);
                    tvTime.setText(time1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same city-prefix rule as on the card, wrapped in the rent_location_pd HTML
                // string.
                if (!TextUtils.isEmpty(data.getAddress()) && !TextUtils.isEmpty(data.getCity_name())
                        && data.getAddress().startsWith(data.getCity_name())) {
                    tvLocation.setText(String.format("地点：%s", data.getAddress()));
                    tvLocation.setText(Html.fromHtml(mContext.getResources().getString(R.string.rent_location_pd, data.getAddress())));
                } else {
                    tvLocation.setText(Html.fromHtml(mContext.getResources().getString(R.string.rent_location_pd, data.getCity_name() + data.getAddress())));
                }
            }
            ((TextView) contentView.findViewById(R.id.tv_content_1)).setText(Html.fromHtml(mContext.getResources().getString(R.string.rent_tip11)));
            ((TextView) contentView.findViewById(R.id.tv_content_2)).setText(Html.fromHtml(mContext.getResources().getString(R.string.rent_tip33)));
            TextView chatTa = (TextView) contentView.findViewById(R.id.chat_ta);
            TextView tvConfirmChoice = (TextView) contentView.findViewById(R.id.tv_confirm_choice);
            //跟他聊聊
            chatTa.setOnClickListener(v -> {
                // "跟他聊聊" runs the full chat checks and then closes the sheet immediately, whatever
                // those checks decide.
                chat(ismy, data, fromId, userInfo);
                dialog.dismiss();
            });
            //确认选择
            tvConfirmChoice.setOnClickListener(v -> {
                UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                // Falls back to gender 2 when no user is logged in. The presenter receives the
                // gender as text, e.g. "1".
                int mGender = 2;
                if (loginUser != null) {
                    mGender = loginUser.getGender();
                }
                mPresenter.enterForTask(data.get_id(), mGender + "", posi);
                dialog.dismiss();
            });
            // The close icon only dismisses the sheet; nothing is sent.
            contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.setContentView(contentView);
            dialog.show();
        }

        /**
         * 弹出框
         *
         * @param view     需要设置显示的位置
         * @param ismy     是否是自己的通告，是则取消发布，否则进行举报
         * @param data     当前记录的实体
         * @param position 当前记录在列表中的位置
         */
        private void showPopupWindow(View view, boolean ismy, InvitationBean data, int position) {
            // Each call inflates a new popup and replaces the adapter's popupWindow reference.
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_text_view, null);
            TextView tvContent = (TextView) popupView.findViewById(R.id.tv_content);
            if (ismy) {
                tvContent.setText("取消发布");
            } else {
                tvContent.setText("匿名举报");
            }
            tvContent.setOnClickListener(v -> {
                // This own-invitation branch repeats the "取消发布" flow of tvMore. setupData calls
                // this method only for other users' cards, so only the report branch runs from
                // there.
                if (ismy) {
                    if (CommonUtil.compareVersion(data.getPd_version(), "4.0.0")) {
                        try {
                            NetWorkUtils.getNetTime(DateUtils.StringToLong2(data.getCreated_at()), 1000 * 60 * 30, new NetWorkUtils.NetListener() {
                                @Override
                                public void onCompare(boolean isOut) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isOut && data.getCount() <= 0) {
                                                //已经超过30分钟且没有人报名
                                                DialogUtils.createDefaultDialog(mContext, "确认取消吗？", R.mipmap.trumpet_icon,
                                                        mContext.getString(R.string.cancel_task_content_2), "取消", "结束",
                                                        v -> {
                                                        }, v -> mPresenter.cancelLmPdAfterV4(data.get_id(), position));
                                            } else {
                                                DialogUtils.createDefaultDialog(mContext, "确认取消吗？", R.mipmap.trumpet_icon,
                                                        mContext.getString(R.string.cancel_task_content_3), "取消", "结束",
                                                        v -> {
                                                        }, v -> mPresenter.cancelLmPdAfterV4(data.get_id(), position));
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtils.createDefaultDialog(mContext, "确认取消吗？", R.mipmap.trumpet_icon,
                                mContext.getString(R.string.cancel_task_content_1), "取消", "结束",
                                v1 -> {
                                }, v1 -> mPresenter.cancelLmPd(data.get_id(), position));
                    }
                } else {
                    //举报
                    mPresenter.reportPd(fromId, SpHelper.getLoginUId(), pId);
                    // Records the report through the presenter, then opens the report screen with
                    // the poster id, reporter id and invitation id. These ids come from the holder
                    // fields at tap time.
                    Intent intent = new Intent(mContext, InvitationReportActivity.class);
                    intent.putExtra("userId", fromId);
                    intent.putExtra("reportId", SpHelper.getLoginUId());
                    intent.putExtra("pid", pId);
                    mContext.startActivity(intent);
                }
                // The popup is dismissed after either branch.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            // Sized to its content and non-focusable at construction; setFocusable(true) below
            // then lets it receive the back key.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setOutsideTouchable(true);
            // A background drawable, together with setOutsideTouchable, lets taps outside dismiss
            // the popup on older Android versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // Returning false passes touches on to the popup's content unchanged.
            popupWindow.setTouchInterceptor((v, event) -> false);
            // Drops down under the anchor view, shifted up by 30 px.
            popupWindow.showAsDropDown(view, 0, -30);
        }
    }

    /**
     * Placeholder row shown when the list is empty; its text is fixed at creation from type.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            TextView tvContent = (TextView) itemView.findViewById(R.id.content);
            if (type == RECOMMEND) {
                tvContent.setText("一大波通告正在来的路上 等会再来");
            } else {
                tvContent.setText("你还没发布过通告，不能再低调了");
            }
        }
    }

    /**
     * Can be replaced at any time. Handlers read this field when tapped, except the card click,
     * which is attached only if a listener exists at bind time.
     */
    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }
}
