/*
 * Shows the publisher's own view of one posted task: a header with the task's details, photos and
 * likes, then a list of the users who signed up, from which up to five can be picked and paid for.
 * The presenter fetches the task by the pid from the intent and calls back showDetail, which fills
 * the header through setHeadViewData and hands the signup list to the adapter. Adapter callbacks
 * toggle picks into two parallel lists of uids and nicknames, and these lists drive the bottom bar
 * text and chooseUserAble. The order button sends the uids to the presenter, whose chooseSuccess
 * and goOrderDetails callbacks lead on to payment and then to chat or order details. Header
 * actions end signup, cancel the task, like it, open maps or open the price page.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AllLikeUserActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.order.BalancePaymentActivity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.adapter.CircleAvatarAdapter;
import com.selrelix.kongxia.adapter.InvitationDetailAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.InvitationDetailBean;
import com.selrelix.kongxia.model.bean.InvitationDetailInfoBean;
import com.selrelix.kongxia.model.bean.InvitationLikeBean;
import com.selrelix.kongxia.model.bean.InvitationSignupBean;
import com.selrelix.kongxia.model.bean.PDConfirmBean;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.mvp.iview.InvitationDetailMvpView;
import com.selrelix.kongxia.mvp.presenter.InvitationDetailPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.GlideSimpleLoader;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NavigationUtils;
import com.selrelix.kongxia.util.NetWorkUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.util.imagewatcher.ImageWatcher;
import com.selrelix.kongxia.util.imagewatcher.ImageWatcherHelper;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.volley.RequestUrl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class InvitationDetailActivity extends BaseViewActivityWithTitleBar implements InvitationDetailMvpView, View.OnClickListener {
    private final static String TAG = "InvitationDetail";
    /**
     * Task id read from the "pid" intent extra in initBundle and used for every detail fetch, so
     * it must be set before the first getTaskDetail call.
     */
    private String pid;
    /**
     * Uids of the signed-up users currently picked, in pick order. chooseDaren keeps this list
     * index-aligned with chooseNameList, and both lists go to the presenter and to the payment
     * screen.
     */
    private ArrayList<String> chooseIdList = new ArrayList<>();
    private ArrayList<String> chooseNameList = new ArrayList<>();
    /**
     * Uid from the "userId" extra; once the detail arrives, addChooseUser pre-picks the signup
     * with this uid.
     */
    private String chooseUserId;
    /**
     * False only while more than five users are picked; onClick then shows a toast instead of
     * submitting.
     */
    private boolean chooseUserAble = true;
    /**
     * The task bean, assigned from the fetched detail in setHeadViewData. showDetail reads its
     * status right after that call, so the header must be filled first.
     */
    InvitationBean data;
    XRecyclerView mRecyclerView;
    TextView orderBtn;
    TextView orderInfo;
    LinearLayout orderLayout;
    InvitationDetailPresenter mPresenter;
    private View headView;
    private List<InvitationSignupBean> signupList;
    private String fromId;
    /**
     * Task id taken from the fetched bean, kept separate from pid, which comes from the intent.
     */
    private String pId;
    private InvitationDetailAdapter mAdapter;
    /**
     * Last detail response. Click handlers read the price and task id from it, so they assume
     * showDetail has already run.
     */
    private InvitationDetailBean result;
    private LinearLayout picLayout;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    /**
     * Built in setImageViewLayout only when at least one photo has a review status. The photo
     * click listeners read it, and they can only fire after that assignment.
     */
    private ImageWatcherHelper iwHelper;

    @Override
    protected void initComponents() {
        setTxtTitle(getResources().getString(R.string.my_apply_detail));
    }

    @Override
    protected void initDataBeforeComponents() {
        showBack();
        // The bundle must be read before the fetch at the end, since getTaskDetail takes pid. The
        // adapter and header view are created here so that showDetail has somewhere to put the
        // data.
        initBundle();
        initRecyclerView();
        initListener();
        mPresenter = new InvitationDetailPresenter(this);
        // The progress dialog stays up until showDetail closes it when the detail arrives.
        showProgressDialog(null);
        mPresenter.getTaskDetail(pid);
    }

    @Override
    public void showDetail(InvitationDetailBean result) {
        closeProgressDialog();
        this.result = result;
        // setHeadViewData also assigns the data field, which the hint check below reads, so this
        // call must come before that check.
        setHeadViewData(result.getData());
        signupList = result.getData().getSignup();
        mAdapter.addData(signupList);
        Log.e(TAG, "showDetail: " + result.getData().getPd().getAddress());
        // The bottom order bar shows only when at least one user has signed up.
        if (result.getData() != null && result.getData().getSignup() != null && result.getData().getSignup().size() > 0) {
            orderLayout.setVisibility(View.VISIBLE);
        } else {
            orderLayout.setVisibility(View.GONE);
        }

        // The "how to choose" hint applies only while there are signups, the status is 0 and
        // order_end is neither 1 nor 2. A global flag turns it off for every task, and a saved set
        // of task ids turns it off for single tasks.
        boolean visible = PreferencesSaver.getBooleanAttr("invitation_choose_user_hint", true);
        boolean isShow = result.getData().getSignup().size() > 0
                && data.getStatus() == 0 && data.getOrder_end() != 1 && data.getOrder_end() != 2;
        if (visible && isShow) {
            HashSet<String> helpSet = (HashSet<String>) PreferencesSaver.getStringSet("invitation_choose_user_hint2", new HashSet<>());
            boolean noSet = !helpSet.contains(result.getData().getPd().get_id());
            if (noSet) {
                // The first listener clears the global flag, so no task shows the hint again. The
                // second listener adds this task's id to the saved set, so only this task stops
                // showing it.
                DialogUtils.createNormalDialog(this,
                        getResources().getString(R.string.confirm_choice),
                        getResources().getString(R.string.choose_user_hint),
                        getResources().getString(R.string.no_longer_prompt),
                        getResources().getString(R.string.got_it)
                        , view -> PreferencesSaver.setBooleanAttr("invitation_choose_user_hint", false), view -> {
                            helpSet.add(result.getData().getPd().get_id());
                            PreferencesSaver.setStringSet("invitation_choose_user_hint2", helpSet);
                        });
            }
        }
        // Runs after the adapter has the list, because addChooseUser looks up positions in
        // signupList.
        addChooseUser(chooseUserId);
    }

    @Override
    public void refreshData() {
        // Refetches this task, then broadcasts "action.pd.refresh" with change_pager_num false to
        // any receiver registered for that action.
        mPresenter.getTaskDetail(pid);
        Intent intent = new Intent("action.pd.refresh");
        intent.putExtra("change_pager_num",false);
        RMApplication.getContext().sendBroadcast(intent);
    }

    @Override
    public void goOrderDetails(PDConfirmBean bean) {
        // This local data shadows the task field; it holds the payment result.
        PDConfirmBean.PDConfirmSuccessBean data = bean.getData();
        String paid_channel = data.getPaid_channel();
        // Stores the channel just used as a code: wx is 1, alipay is 2, wallet is 3. Any other
        // channel leaves the stored value as it was.
        if ("wx".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 1);
        } else if ("alipay".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 2);
        } else if ("wallet".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 3);
        }
        // A value of -1 is read as nothing stored, so the count starts at 1; otherwise the stored
        // count is incremented, for example 2 becomes 3.
        int orderOngoingCount = PreferencesSaver.getIntAttr("order_ongoing_count");
        PreferencesSaver.setIntAttr("order_ongoing_count", orderOngoingCount == -1 ? 1 : ++orderOngoingCount);
        UnreadUtils.fetchUnread();
        PreferencesSaver.setLongAttr("order_pay_time", System.currentTimeMillis());

        if (RongContext.getInstance() == null) {
            Intent intent = new Intent(this, MyOrderDetailFragmentActivity.class);
            intent.putExtra("ORDER_ID", data.getPd());
            intent.putExtra("IS_DEPOSIT", true);
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", data.getTo())
                    .appendQueryParameter("title", "")
                    .appendQueryParameter("IS_DEPOSIT_CON", "true")
                    .build();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // With CLEAR_TOP, an existing conversation activity in the task stack is brought
            // forward and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // RESULT_OK tells the caller that a payment went through before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void chooseSuccess() {
        // Joins the picked nicknames with "、" for the confirm text, for example ["A","B"] gives
        // "A、B". With no picks the string stays empty.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < chooseNameList.size(); i++) {
            if (i == 0) {
                s = new StringBuilder(chooseNameList.get(i));
            } else {
                s.append("、").append(chooseNameList.get(i));
            }
        }
        final Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        View inflate = View.inflate(this, R.layout.normal_dialog_pd, null);
        TextView dialogTitle = (TextView) inflate.findViewById(R.id.tv_mine_title);
        TextView dialogContent1 = (TextView) inflate.findViewById(R.id.tv_title_content1);
        TextView left = (TextView) inflate.findViewById(R.id.tv_left);
        TextView right = (TextView) inflate.findViewById(R.id.tv_right);
        View ivClose = inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        dialogTitle.setText(getResources().getString(R.string.confirm_choice));
        dialogContent1.setText(Html.fromHtml(getResources().getString(R.string.choose_user_comfirm, s.toString())));
        left.setText(getResources().getString(R.string.choose_again));
        right.setText(getResources().getString(R.string.go_pay));
        left.setOnClickListener(v -> dialog.dismiss());
        // The pay button passes the task's price, both picked lists as they stand at click time,
        // and the task id to BalancePaymentActivity.
        right.setOnClickListener(v -> {
            Intent intent = new Intent(this, BalancePaymentActivity.class);
            intent.putExtra("IS_FAST_RENT_CREATE", true);
            intent.putExtra("PAY_MONEY", result.getData().getPd().getPrice());
            intent.putStringArrayListExtra("pid_user_list", chooseIdList);
            intent.putStringArrayListExtra("pid_user_name_list", chooseNameList);
            intent.putExtra("order_ID_deposit_publish_task", result.getData().getPd().get_id());
            startActivity(intent);
            dialog.dismiss();
        });

        // The dialog can only be left by its close icon or one of its two buttons; outside taps
        // and back do nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        dialog.show();
    }

    private void initBundle() {
        // Without extras, pid and chooseUserId stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pid = extras.getString("pid");
            chooseUserId = extras.getString("userId");
        }
    }

    private void initListener() {
        // Only orderBtn is wired to this activity's onClick, and onClick also checks for
        // R.id.order_btn.
        orderBtn.setOnClickListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Pull refresh and load more are off, because the whole list comes from a single detail
        // fetch.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // The adapter is created only once, so a repeated call reuses the same instance.
        if (mAdapter == null) {
            mAdapter = new InvitationDetailAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 7dp gap below every item view.
                outRect.bottom = PixelUtils.dip2px(InvitationDetailActivity.this, 7);
            }
        });
        // The header is inflated once here; setHeadViewData looks up its children each time it
        // runs.
        headView = LayoutInflater.from(this).inflate(R.layout.invitation_item_view, null, false);
        mRecyclerView.addHeaderView(headView);
        mAdapter.setListener(new InvitationDetailAdapter.ClickListener() {
            @Override
            public void privateChat(String uid, String name) {
                getSayHiDialogStatus(uid, name);
            }

            @Override
            public void confirmDaren(String uid, String otherId, String name) {
                // Passes this screen's pid from the intent, together with the user's uid and name,
                // to the confirm dialog.
                confirmDarenDialog(uid, pid, name);
            }

            @Override
            public void goUserInfo(String userId) {
                Intent intent = new Intent(InvitationDetailActivity.this, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("IS_LM", false);
                intent.putExtra("is_pd",true);
                // Uses request code 1, and onActivityResult reads a "user_id" extra back under
                // that code to pre-pick that user.
                startActivityForResult(intent, 1);
            }

            @Override
            public void chooseDaren(int position) {

                // Flips the pick flag and redraws first, then mirrors the new state into the two
                // lists. A pick appends the uid and nickname; an unpick removes the first equal
                // entry from each list.
                signupList.get(position).setChoose(!signupList.get(position).isChoose());
                mAdapter.notifyDataSetChanged();
                if (signupList != null
                        && signupList.get(position) != null
                        && signupList.get(position).getUser() != null) {
                    if (signupList.get(position).isChoose()) {
                        chooseIdList.add(signupList.get(position).getUser().getUid());
                        chooseNameList.add(signupList.get(position).getUser().getNickname());
                    } else {
                        chooseIdList.remove(signupList.get(position).getUser().getUid());
                        chooseNameList.remove(signupList.get(position).getUser().getNickname());
                    }
                }
                // The bar has three states by count. Zero picks shows a prompt. One to five picks
                // shows unit price times count, for example price 200 with 3 picked shows 600 and
                // 3. More than five greys the button and blocks submitting.
                int chooseSize = chooseIdList.size();
                if (chooseSize == 0) {
                    orderInfo.setText(getResources().getString(R.string.please_select));
                    orderInfo.setTextColor(getResources().getColor(R.color.color_888888));
                    orderBtn.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    chooseUserAble = true;
                } else if (chooseSize > 0 && chooseSize <= 5) {
                    orderInfo.setTextColor(getResources().getColor(R.color.color_3f3a3a));
                    orderInfo.setText(Html.fromHtml(getResources().getString(R.string.need_pay_choose_size,
                            result.getData().getPd().getPrice() * chooseSize + "",
                            chooseSize)));
                    orderBtn.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    chooseUserAble = true;
                } else {
                    orderInfo.setTextColor(getResources().getColor(R.color.color_3f3a3a));
                    // Above five, the users stay in the lists; only submitting is blocked until
                    // the count drops back to five or fewer.
                    orderInfo.setText(Html.fromHtml(getResources().getString(R.string.max_choose_size, 5)));
                    orderBtn.setBackgroundColor(getResources().getColor(R.color.color_d8d8d8));
                    chooseUserAble = false;
                }

            }
        });
    }

    /**
     * Confirm dialog for a single user. "Think again" closes it and leads to chat with that user;
     * confirm asks the presenter to confirm the user for this task.
     */
    private void confirmDarenDialog(String uid, String pid, String name) {
        final Dialog dialog = new Dialog(InvitationDetailActivity.this, R.style.MySelectPhotoDialogStyleBottom);
        View view = LayoutInflater.from(InvitationDetailActivity.this).inflate(R.layout.confirm_daren_dialog, null);
        TextView contentText = view.findViewById(R.id.tv_content);
        TextView thoughAgainView = view.findViewById(R.id.tv_though_again);
        TextView confirmView = view.findViewById(R.id.tv_confirm_choice);
        SpannableString sp = new SpannableString(getResources().getString(R.string.confirm_choice_content, name));
        // Bold and colour cover characters from index 4 up to 4 plus the name's length, so the
        // formatted string must place the name at offset 4. For example, a 3-character name spans
        // indices 4 to 7, exclusive.
        sp.setSpan(new StyleSpan(Typeface.BOLD), 4, name.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(InvitationDetailActivity.this, R.color.color_fff4cb07)),
                4, name.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         contentText.setText(sp);
        thoughAgainView.setText(getResources().getString(R.string.chat_permissions_ta));
        thoughAgainView.setOnClickListener(v -> {
            dialog.dismiss();
            getSayHiDialogStatus(uid, name);
        });
        confirmView.setOnClickListener(v -> {
            // Sends the login uid, the chosen uid, the fetched task id, the pid argument and the
            // name.
            mPresenter.confirmDaren(SpHelper.getLoginUId(), uid, result.getData().getPd().get_id(), pid, name);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Fills the header with publisher info, task fields, photos and likes, wires its action
     * handlers, and applies the status-based state at the end.
     */
    private void setHeadViewData(InvitationDetailInfoBean bean) {
        // Assigns the data field shared with showDetail and with every listener below.
        data = bean.getPd();
        CircularImage avatarView = headView.findViewById(R.id.circular_image_avatar);
        ImageView vipView = headView.findViewById(R.id.img_v);
        TextView nicknameView = headView.findViewById(R.id.tv_nickname);
        ImageView sexView = headView.findViewById(R.id.img_sex);
        ImageView idCardView = headView.findViewById(R.id.img_id_card);
        TextView levelView = headView.findViewById(R.id.tv_level);
        TextView moreView = headView.findViewById(R.id.tv_more);
        TextView taskNameView = headView.findViewById(R.id.tv_task_name);
        TextView moneyView = headView.findViewById(R.id.tv_money);
        TextView timeView = headView.findViewById(R.id.tv_time);
        TextView locationView = headView.findViewById(R.id.tv_location);
        TextView distanceView = headView.findViewById(R.id.tv_distance);
        CheckBox likeBox = headView.findViewById(R.id.cb_like);
        TextView likeCountView = headView.findViewById(R.id.tv_like_count);
        TextView applyView = headView.findViewById(R.id.tv_apply);
        LinearLayout applyLayout = headView.findViewById(R.id.ll_apply);
        LinearLayout likeLayout = headView.findViewById(R.id.ll_like);
        LinearLayout chatLayout = headView.findViewById(R.id.ll_chat);
        TextView createDateView = headView.findViewById(R.id.tv_create_date);
        TextView likeCountTitleView = headView.findViewById(R.id.like_count);
        TextView privateChatView = headView.findViewById(R.id.tv_private_chat);
        TextView chooseTitleView = headView.findViewById(R.id.tv_choose_title);
        ImageView applyIconView = headView.findViewById(R.id.iv_apply);
        TextView likeMoreView = headView.findViewById(R.id.like_more);
        LinearLayout moneyDetailLayout = headView.findViewById(R.id.ll_money_detail);

        picLayout = headView.findViewById(R.id.ll_picture);
        img1 = headView.findViewById(R.id.img1);
        img2 = headView.findViewById(R.id.img2);
        img3 = headView.findViewById(R.id.img3);
        LinearLayout tagLayout = headView.findViewById(R.id.ll_tag);
        TextView tagNameView = headView.findViewById(R.id.tv_tag_name);
        // The "choose" heading shows only when someone has signed up.
        if(bean.getSignup().size()>0){
            chooseTitleView.setVisibility(View.VISIBLE);
        }else {
            chooseTitleView.setVisibility(View.GONE);
        }
        LinearLayout likeBottomLayout = headView.findViewById(R.id.ll_like_bottom);
        RecyclerView likeUserRecyclerView = headView.findViewById(R.id.like_user_recycler_view);
        // The likers row and count title show only when the like list has entries; the count shown
        // is the list size.
        if (bean.getLike().size() > 0) {
            likeBottomLayout.setVisibility(View.VISIBLE);
            setLikeUserRecyclerView(likeUserRecyclerView, bean.getLike());
            likeCountTitleView.setText(String.format("%d人点赞", bean.getLike().size()));
        } else {
            likeBottomLayout.setVisibility(View.GONE);
        }
        // 头像
        fromId = data.getFrom().getUuid();
        pId = data.get_id();
        String avatar = data.getFrom().getAvatar();
        String avatarUrl;
        // When the avatar is under manual review (status 1) and an old avatar exists, the old
        // avatar is shown instead.
        avatarUrl = data.getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(data.getFrom().getOld_avatar()) ? data.getFrom().getOld_avatar() : avatar;
        ImageLoadUtil.getInstance().loadImageWithUrl(this, avatarView, avatarUrl, R.mipmap.default_photo,
                R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        // Vip
        if (data.getFrom().getWeibo() != null && data.getFrom().getWeibo().isVerified()) {
            // Shown only when the weibo account is present and verified.
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }

        // 昵称
        nicknameView.setText(data.getFrom().getNickname());
        // 性别
        if (data.getFrom().isMale()) {
            sexView.setImageResource(R.mipmap.ic_man_flag);
        } else if (data.getFrom().isFemale()) {
            sexView.setImageResource(R.mipmap.ic_female_flag);
        } else {
            // Neither male nor female hides the sex icon.
            sexView.setVisibility(View.GONE);
        }
        // 实名认证, 状态 2 时显示认证标识
        try {
            if (data.getFrom().getRealname().getStatus() == 2) {
                idCardView.setVisibility(View.VISIBLE);
            } else {
                idCardView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            // A null anywhere in the realname chain lands here and hides the badge.
            idCardView.setVisibility(View.GONE);
        }
        // 等级
        ViewUtils.setLevelIcon(levelView, data.getFrom().getLevel());
        createDateView.setVisibility(View.VISIBLE);
        // A date that fails to parse leaves the create-date text unchanged.
        try {
            createDateView.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreated_at())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskNameView.setText(data.getSkill().getName());
        // For example, 2 hours at price 300 gives "2小时 共300元".
        moneyView.setText(MessageFormat.format("{0}小时 共{1}元", data.getHours(), data.getPrice()));
        try {
            // Shows month-day, the day label from getDays3, then hour and minute. A parse failure
            // leaves the text as it was.
            Date d = DateUtils.ConverToDate3(data.getDated_at());
            String timeHHMM = DateUtils.getTimeHHMM(d);
            String timeStr = String.format("%s %s %s", DateUtils.getTimeMMdd(d), DateUtils.getDays3(d), timeHHMM);
            timeView.setText(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the address already starts with the city name, it is shown as is. Otherwise the
        // city and address are joined, so the city is never shown twice.
        if(!TextUtils.isEmpty(data.getAddress())&&!TextUtils.isEmpty(data.getCity_name())&&data.getAddress().startsWith(data.getCity_name())){
            locationView.setText(String.format("%s",data.getAddress()));
        }else {
            locationView.setText(String.format("%s%s", data.getCity_name(), data.getAddress()));
        }
        try {
            // Above 50, the distance is replaced by the city name cut to 4 characters. Otherwise
            // it shows with two decimals, for example "3.456" gives "3.46km". An empty or
            // unparsable distance leaves the text unchanged.
            if (!TextUtils.isEmpty(data.getDistance())) {
                double distance = Double.parseDouble(data.getDistance());
                if (distance > 50) {
                    String cityName = data.getCity_name();
                    if (cityName != null && cityName.length() > 4) cityName = cityName.substring(0, 4);
                    distanceView.setText(cityName);
                } else {
                    distanceView.setText(String.format("%.2fkm", Double.parseDouble(data.getDistance())));
                }
            }
        } catch (Exception e) {
        }
        if (data.getImgs() != null && data.getImgs().size() > 0) {
            picLayout.setVisibility(View.VISIBLE);
            setImageViewLayout(data);
        } else {
            picLayout.setVisibility(View.GONE);
        }
        // A count of 0 shows the word label in grey. Any other count shows the number in the other
        // colour and checks the box.
        if (data.getLike() == 0) {
            likeCountView.setText("赞");
            likeCountView.setTextColor(getResources().getColor(R.color.color_666666));
        } else {
            likeCountView.setText("" + data.getLike());
            likeCountView.setTextColor(getResources().getColor(R.color.color_fb2282));
        }
        likeBox.setChecked(data.getLike() != 0);
        likeLayout.setOnClickListener(v -> {
            // A selected_count of 1 only shows a toast; any other value sends likeTask for this
            // task.
            if (data.getSelected_count() == 1) {
                ToastManager.showShortToast("您已赞过");
            } else {
                mPresenter.likeTask(data.get_id());
            }

        });
        // The end-signup label is always set here; the status switch at the end may overwrite it.
        privateChatView.setText("查看报名 " + data.getCount());
        applyView.setTextColor(getResources().getColor(R.color.color_666666));
        applyView.setText(
                "结束报名");
        applyLayout.setOnClickListener(v -> {

                    try {
                        // getNetTime checks the creation time against a 1800000 ms (30 minute)
                        // window and reports overTime, which is handled on the UI thread. It picks
                        // one of three prompts: within 30 minutes with no signups, past 30 minutes
                        // with no signups, or any signups. Every confirm calls endPdTask. An
                        // exception thrown while starting the check is swallowed, and nothing
                        // shows.
                        NetWorkUtils.getNetTime(DateUtils.StringToLong2(data.getCreated_at()), 1800000L, new NetWorkUtils.NetListener() {
                            @Override
                            public void onCompare(boolean overTime) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!overTime && data.getCount() <= 0) {
                                            DialogUtils.createDialog(InvitationDetailActivity.this, "确认结束报名吗？", "您的发布未满30分钟，结束报名后达人将无法报名。发布服务费将不再退还", "结束", "取消", false, winDialog -> mPresenter.endPdTask(data.get_id()), (DialogUtils.OnDiaLogCancelClickListener) winDialog -> {
                                            });
                                        } else if (overTime && data.getCount() <= 0) {
                                            DialogUtils.createDialog(InvitationDetailActivity.this, "确认结束报名吗？", "您的发布已满30分钟，非常抱歉暂无达人报名您的通告，发布服务费将在通告过期后原路退还给您", "结束", "取消", false, winDialog -> mPresenter.endPdTask(data.get_id()), (DialogUtils.OnDiaLogCancelClickListener) winDialog -> {
                                            });
                                        } else {
                                            DialogUtils.createDialog(InvitationDetailActivity.this, "确认结束报名吗？",
                                                    "结束后，发布服务费不再退还，您只能从已报名用户中选择达人进行本次通告", "结束", "取消", false, winDialog -> mPresenter.endPdTask(data.get_id()), (DialogUtils.OnDiaLogCancelClickListener) winDialog -> {
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                    }
                }
        );
        // The cancel action is visible by default; the status switch hides it for finished tasks.
        moreView.setVisibility(View.VISIBLE);
        moreView.setText("取消发布");
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String taskId = data.get_id();
                // When compareVersion returns true for the task's version against "4.0.0", the
                // 30-minute check runs. Its message differs for over-time tasks with no signups,
                // and both messages confirm through cancelLmPdAfterV4. Other versions show a fixed
                // dialog and confirm through cancelLmPd.
                if (CommonUtil.compareVersion(data.getPd_version(), "4.0.0")) {
                    try {
                        NetWorkUtils.getNetTime(DateUtils.StringToLong2(data.getCreated_at()), 1800000L, new NetWorkUtils.NetListener() {
                            @Override
                            public void onCompare(boolean overTime) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (overTime && data.getCount() <= 0) {
                                            DialogUtils.createDefaultDialog(InvitationDetailActivity.this, "确认取消吗？", R.mipmap.trumpet_icon, getString(R.string.cancel_task_content_2),
                                                    "取消", "结束", winDialog -> {
                                                    }, winDialog -> {
                                                        mPresenter.cancelLmPdAfterV4(taskId);
                                                    });
                                        } else {
                                            DialogUtils.createDefaultDialog(InvitationDetailActivity.this, "确认取消吗？", R.mipmap.trumpet_icon, getString(R.string.cancel_task_content_3),
                                                    "取消", "结束", winDialog -> {
                                                    }, winDialog -> {
                                                        mPresenter.cancelLmPdAfterV4(taskId);
                                                    });
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The stored agency percent is inserted into the message with a percent sign,
                    // for example "20%".
                    int pd_agency = PreferencesSaver.getPdAgencyPercent();
                    DialogUtils.createDialog(InvitationDetailActivity.this, "", getString(R.string.cancel_task_title) + "\n" + getString(R.string.cancel_task_content, pd_agency + "%"), "结束", "取消", false, winDialog -> mPresenter.cancelLmPd(taskId), (DialogUtils.OnDiaLogCancelClickListener) winDialog -> {
                    });
                }
            }
        });
        // Opens a map chooser, passing pd_location element 1 first and element 0 second, plus the
        // address with the city name removed. A missing location or any other exception is logged,
        // and nothing opens.
        distanceView.setOnClickListener(v -> {
            try {
                LocationMessage.obtain(data.getPd_location().get(1), data.getPd_location().get(0),
                        data.getAddress(), null);
                NavigationUtils navigationUtils = new NavigationUtils();
                navigationUtils.showMapChoiceDialog(InvitationDetailActivity.this, data.getPd_location().get(1),
                        data.getPd_location().get(0), data.getAddress().replace(data.getCity_name(), ""));

            } catch (Exception e) {
                RLog.i("LocationMessageItemProvider", "Not default AMap Location");
                e.printStackTrace();
            }
        });
        likeMoreView.setOnClickListener(v -> {
            Intent intent = new Intent(InvitationDetailActivity.this, AllLikeUserActivity.class);
            // Passes the full like list to the all-likers screen.
            intent.putExtra("likeUserList", bean.getLike());
            startActivity(intent);
        });
        moneyDetailLayout.setVisibility(View.VISIBLE);
        moneyDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvitationDetailActivity.this, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "金额详情");
                // The price-detail page URL carries the request suffix, the saved user token, the
                // login uid and the task id as query parameters.
                intent.putExtra("WEB_URL", Constants.SHARE_URL + "/api/pd/getPdPriceDetail" + RequestUrl.getInstance().makeUrlSuffix() + "&access_token=" + PreferencesSaver.getStringAttr("user_token") + "&from=" + SpHelper.getLoginUId() + "&pid=" + data.get_id());
                startActivity(intent);
            }
        });
        // Tags are joined as "#a #b"; with no tags, the row is hidden.
        if (data.getTags() != null && data.getTags().size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            String tags = "";
            for (int i = 0; i < data.getTags().size(); i++) {
                if (i == 0) {
                    tags = tags + "#" + data.getTags().get(i);
                } else {
                    tags = tags + " #" + data.getTags().get(i);
                }
            }
            tagNameView.setText(tags);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        //申請狀態
        switch (data.getStatus()) {
            // The status overrides the defaults set above. Status 0 stays open unless order_end is
            // 1 (ended) or 2 (expired); 1 is expired, 2 is cancelled and 3 is ended. Each closed
            // state hides the cancel action and makes the end-signup row unclickable; any other
            // status changes nothing.
            case 0:
                if (data.getOrder_end() == 1) {
                    applyView.setText("已结束");
                    moreView.setVisibility(View.GONE);
                    applyIconView.setImageResource(R.mipmap.ic_apply_end);
                    applyLayout.setClickable(false);
                    // Ended tasks show the price per selected user, with zero selected treated as
                    // one so the division never hits zero. For example, 600 across 3 users shows
                    // 200; the indexed arguments keep hours first in the text.
                    moneyView.setText(MessageFormat.format("{1}小时 共{0}元", data.getPrice() / (data.getSelected_users().size() == 0 ? 1 : data.getSelected_users().size()), data.getHours()));
                } else if (data.getOrder_end() == 2) {
                    applyView.setText("已过期");
                    applyLayout.setClickable(false);
                    chatLayout.setClickable(false);
                    moreView.setVisibility(View.GONE);
                    applyIconView.setImageResource(R.mipmap.ic_apply_overdue);
                }
                break;
            case 1:
                applyView.setText("已过期");
                applyLayout.setClickable(false);
                chatLayout.setClickable(false);
                moreView.setVisibility(View.GONE);
                applyIconView.setImageResource(R.mipmap.ic_apply_overdue);
                break;
            case 2:
                applyView.setText("已取消");
                applyLayout.setClickable(false);
                chatLayout.setClickable(false);
                moreView.setVisibility(View.GONE);
                break;
            case 3:
                applyView.setText("已结束");
                applyLayout.setClickable(false);
                chatLayout.setClickable(false);
                moreView.setVisibility(View.GONE);
                applyIconView.setImageResource(R.mipmap.ic_apply_end);
                moneyView.setText(MessageFormat.format("{1}小时 共{0}元", data.getPrice() / (data.getSelected_users().size() == 0 ? 1 : data.getSelected_users().size()), data.getHours()));
                break;
        }

    }

    /**
     * Lays out up to three square photo slots according to each photo's review status and wires
     * approved ones to the image viewer.
     */
    protected void setImageViewLayout(InvitationBean bean) {
        final List<String> urlList = new ArrayList<>(); //审核通过的图片地址, 未通过为空串, 审核中为 null
        final List<String> urlList2 = new ArrayList<>(); //全部图片地址
        final List<Uri> urlList3 = new ArrayList<>(); //审核通过的图片, 用于ImageWatcher的数据源
        List<String> url = bean.getImgs();
        List<Boolean> imgsStatus = bean.getImgs_status();
        final SparseArray<ImageView> imageContainer = new SparseArray<>(); //ImageView们的容器, 用于ImageWatcher在加载网络图片时, 寻找一个合适的ImageView显示动画

        imageContainer.put(0, img1);
        imageContainer.put(1, img2);
        imageContainer.put(2, img3);
        final SparseArray<ImageView> approvedContainer = new SparseArray<>(); //审核通过图片的ImageView, 下标与urlList3一致
        // Each slot is a square one third of the screen width less 80dp. For example, a 1080px
        // width at density 3 gives (1080 - 240) / 3 = 280px.
        int w = (PixelUtils.getScreenWidth(this) - PixelUtils.dip2px(this, 80)) / 3;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        imageParams.width = w;
        imageParams.height = w;
        imageParams.setMarginEnd(PixelUtils.dip2px(this, 10));
        img1.setLayoutParams(imageParams);
        LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        imageParams2.width = w;
        imageParams2.height = w;
        imageParams2.setMarginEnd(PixelUtils.dip2px(this, 10));
        img2.setLayoutParams(imageParams2);
        LinearLayout.LayoutParams imageParams3 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        imageParams3.width = w;
        imageParams3.height = w;
        // The third slot has no end margin.
        img3.setLayoutParams(imageParams3);

        //按审核状态区分: 通过显示原图, 未通过显示违规占位, 审核中显示审核占位
        for (int i = 0; i < url.size(); i++) {
            // Only photos with a status entry are kept. approvedContainer maps each approved
            // photo's viewer index to its slot view; for example, statuses [true, false, true] put
            // img1 at 0 and img3 at 1.
            if (imgsStatus.size() > i) {
                if (imgsStatus.get(i) != null) {
                    if (!imgsStatus.get(i)) {
                        urlList.add("");
                        urlList2.add(url.get(i));
                    } else {
                        urlList.add(url.get(i));
                        urlList2.add(url.get(i));
                        urlList3.add(Uri.parse(url.get(i)));
                        approvedContainer.put(urlList3.size() - 1, imageContainer.get(i));
                    }
                } else {
                    urlList.add(null);
                    urlList2.add(url.get(i));
                }
            }
        }

        // The row is emptied and refilled in index order, so each addView at 0, 1 or 2 appends
        // after what is already there. Only the first three entries get a slot.
        picLayout.removeAllViews();
        int childCount = picLayout.getChildCount();

        if (urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                if (i == 0) {
                    img1.setVisibility(View.VISIBLE);
                    // A pending photo (null) shows the review placeholder with the image loaded
                    // inside it. A rejected photo (empty string) shows the violation placeholder
                    // with no image. In both cases the placeholder takes the slot's place. An
                    // approved photo loads into the slot and opens the viewer when tapped.
                    if (urlList.get(i) == null) {
                        View inflate = getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        inflate.setLayoutParams(imageParams0);
                        picLayout.removeView(img1);
                        picLayout.addView(inflate, 0);
                        ImageView imageView = inflate.findViewById(R.id.pd_img);
                        ImageLoadUtil.getInstance().loadImageWithUrl(this, imageView,
                                urlList2.get(i),
                                R.mipmap.pic_evidence_default,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    } else if (TextUtils.isEmpty(urlList.get(i))) {
                        View inflate = getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        inflate.setLayoutParams(imageParams0);
                        picLayout.removeView(img1);
                        picLayout.addView(inflate, 0);
                    } else {
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        img1.setLayoutParams(imageParams0);
                        img1.setVisibility(View.VISIBLE);
                        ImageLoadUtil.getInstance().loadImageWithUrl(this, img1,
                                urlList.get(i),
                                R.mipmap.pic_evidence_default,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The viewer opens from the tapped view and shows only the
                                // approved images.
                                iwHelper.show((ImageView) v, approvedContainer, urlList3);
                            }
                        });
                        picLayout.addView(img1, 0);
                    }


                } else if (i == 1) {
                    // Same three cases as the first slot, placed at position 1.
                    img2.setVisibility(View.VISIBLE);
                    if (urlList.get(i) == null) {
                        View inflate = getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        inflate.setLayoutParams(imageParams0);
                        picLayout.removeView(img2);
                        picLayout.addView(inflate, 1);
                        ImageView imageView = inflate.findViewById(R.id.pd_img);
                        ImageLoadUtil.getInstance().loadImageWithUrl(this, imageView,
                                urlList2.get(i),
                                R.mipmap.pic_evidence_default,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    } else if (TextUtils.isEmpty(urlList.get(i))) {
                        View inflate = getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        inflate.setLayoutParams(imageParams0);
                        picLayout.removeView(img2);
                        picLayout.addView(inflate, 1);
                    } else {
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        img2.setLayoutParams(imageParams0);
                        img2.setVisibility(View.VISIBLE);
                        ImageLoadUtil.getInstance().loadImageWithUrl(this, img2,
                                urlList.get(i),
                                R.mipmap.pic_evidence_default,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                        img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iwHelper.show((ImageView) v, approvedContainer, urlList3);
                            }
                        });
                        picLayout.addView(img2, 1);
                    }
                } else if (i == 2) {
                    // Same three cases again at position 2; the violation placeholder here has no
                    // end margin because it is the last slot.
                    img3.setVisibility(View.VISIBLE);
                    if (urlList.get(i) == null) {
                        View inflate = getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        inflate.setLayoutParams(imageParams0);
                        picLayout.removeView(img3);
                        picLayout.addView(inflate, 2);
                        ImageView imageView = inflate.findViewById(R.id.pd_img);
                        ImageLoadUtil.getInstance().loadImageWithUrl(this, imageView,
                                urlList2.get(i),
                                R.mipmap.pic_evidence_default,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    } else if (TextUtils.isEmpty(urlList.get(i))) {
                        View inflate = getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        inflate.setLayoutParams(imageParams0);
                        picLayout.removeView(img3);
                        picLayout.addView(inflate, 2);
                    } else {
                        LinearLayout.LayoutParams imageParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        imageParams0.width = w;
                        imageParams0.height = w;
                        imageParams0.setMarginEnd(PixelUtils.dip2px(this, 10));
                        img3.setLayoutParams(imageParams0);
                        img3.setVisibility(View.VISIBLE);
                        ImageLoadUtil.getInstance().loadImageWithUrl(this, img3,
                                urlList.get(i),
                                R.mipmap.pic_evidence_default,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                        img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iwHelper.show((ImageView) v, approvedContainer, urlList3);
                            }
                        });
                        picLayout.addView(img3, 2);
                    }

                }
            }
            picLayout.setVisibility(View.VISIBLE);
            // The helper is created after the click listeners are set; they only read iwHelper
            // when tapped, by which time it exists. It is rebuilt every time photos are laid out.
            iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
            iwHelper.setErrorImageRes(R.mipmap.default_photo)
                    .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                        @Override
                        public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                        }
                    }).setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                @Override
                public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clickImage, int position, Uri uri, float animatedValue, int actionFlag) {
                    // State updates are only logged; long presses and final state changes do
                    // nothing.
                    Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionFlag + "]");
                }

                @Override
                public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionFlag) {

                }
            });
        } else {
            // If no photo has a status entry, the photo row is hidden.
            picLayout.setVisibility(View.GONE);
        }

    }

    private void setLikeUserRecyclerView(RecyclerView recyclerView, List<InvitationLikeBean> likeList) {
        // Shows the likers as a horizontal row of avatars.
        recyclerView.setLayoutManager(new LinearLayoutManager(InvitationDetailActivity.this, RecyclerView.HORIZONTAL, false));
        CircleAvatarAdapter adapter = new CircleAvatarAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addData(likeList);
    }

    /**
     * Description: 查看打招呼的状态, 已打招呼则进入私聊, 未打招呼时弹出提示(头像审核中, 否则服务器给出的原因)<br/>
     */
    private void getSayHiDialogStatus(String uId, String name) {
        UserModel.getUserModelInstance().sayHiDialogStatus2(uId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean sayHiDialogBean) {
                // A null bean only shows a toast; a bean carrying an error goes to RequestError.
                if (sayHiDialogBean == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (sayHiDialogBean.getError() == null) {
                    SayHiDialogBean.HiDialogData data = sayHiDialogBean.getData();
                    // Status 0 means no greeting has been sent yet. A notice is shown while the
                    // login user's avatar is in manual review; in every other status-0 case the
                    // server's reason is shown.
                    if (data != null && data.getSay_hi_status() == 0) {//未打招呼
                        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                        if (loginUser != null && loginUser.getAvatar_manual_status() == 1) {
                            AlertDialog beginDialog = new AlertDialog.Builder(InvitationDetailActivity.this)
                                    .setTitle("提示")
                                    .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                                    .setPositiveButton(R.string.know, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .create();
                            beginDialog.show();
                        } else {
                            new AlertDialog.Builder(InvitationDetailActivity.this)
                                    .setTitle("提示")
                                    .setMessage(data.getMsg())
                                    .setPositiveButton(R.string.know, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .create().show();
                        }

                    } else {//已打招呼
                        // Already greeted: an empty uid throws IllegalArgumentException and a
                        // missing RongCloud context throws ExceptionInInitializerError, both out
                        // of this callback. Otherwise an analytics event is logged and a private
                        // chat opens.
                        if (TextUtils.isEmpty(uId)) {
                            throw new IllegalArgumentException();
                        } else if (RongContext.getInstance() == null) {
                            throw new ExceptionInInitializerError("RongCloud SDK not init");
                        } else {
                            MobclickAgent.onEvent(InvitationDetailActivity.this, "chat_order");
                            Uri uri = Uri.parse("rong://" + InvitationDetailActivity.this.getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation")
                                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", uId)
                                    .appendQueryParameter("title", name)
                                    .appendQueryParameter("is_lm", "true")
                                    .build();
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Uses request code 1, the same code as the user info screen, so a
                            // "user_id" returned from chat is also pre-picked in onActivityResult.
                            startActivityForResult(intent, 1);
                        }
                    }
                } else {
                    RequestError.handleError(InvitationDetailActivity.this, sayHiDialogBean.getError());
                }
            }

            @Override
            public void onHiDialogError() {
                // A network failure only shows a toast.
                ToastManager.showLongToast("网络连接异常！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_btn) {
            if (chooseUserAble) {
                // The picked uids go out as a JSON array along with the task's unit price and id;
                // with no picks, an empty array is sent.
                JSONArray array = new JSONArray();
                for (int i = 0; i < chooseIdList.size(); i++) {
                    array.put(chooseIdList.get(i));
                }
                mPresenter.onSelectedUser(result.getData().getPd().getPrice() + "", result.getData().getPd().get_id(), array);
            } else {
                ToastManager.showShortToast("您最多可选择5人哦");
            }
        }
    }

    private void addChooseUser(String chooseUserId) {
        // A null or empty id does nothing. The first signup whose user uid matches is picked
        // through the adapter, and the search stops there; no match changes nothing.
        if(!TextUtils.isEmpty(chooseUserId)){
            for (int i = 0; i < signupList.size(); i++) {
                if(chooseUserId.equals(signupList.get(i).getUser().getUid())){
                    mAdapter.chooseDarenByPosition(i);
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for request code 1 are read, and a null intent is ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if(data!=null){
                addChooseUser(data.getStringExtra("user_id"));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_detail;
    }
}
