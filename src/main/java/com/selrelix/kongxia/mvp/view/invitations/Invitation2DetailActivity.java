/*
 * Shows the detail of one invitation task: a header with the poster's profile, task time, place,
 * distance, images, likes and status, and below it a list of users who signed up. On start the
 * activity reads pid from the intent extras, builds the list and its header view, and asks
 * InvitationDetailPresenter for the detail. showDetail stores the result, binds the header and
 * passes the signups to the adapter. Header and list actions either go back through the presenter
 * (like, end signup, cancel, confirm a user) or open another screen: a chat, a profile, a map
 * choice or a web page.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.selrelix.kongxia.activity.AllLikeUserActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.adapter.CircleAvatarAdapter;
import com.selrelix.kongxia.adapter.Invitation2DetailAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.InvitationDetailBean;
import com.selrelix.kongxia.model.bean.InvitationDetailInfoBean;
import com.selrelix.kongxia.model.bean.InvitationLikeBean;
import com.selrelix.kongxia.model.bean.PDConfirmBean;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.mvp.iview.InvitationDetailMvpView;
import com.selrelix.kongxia.mvp.presenter.InvitationDetailPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.GlideSimpleLoader;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NavigationUtils;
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

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements InvitationDetailMvpView so the presenter built in initDataBeforeComponents can hand
 * results back through showDetail, refreshData, chooseSuccess and goOrderDetails.
 */
public class Invitation2DetailActivity extends BaseViewActivityWithTitleBar implements InvitationDetailMvpView {

    private static final String TAG = "InvitationDetail";

    /**
     * Holds the signup list, with the task detail as its single header view. Pull-to-refresh and
     * load-more are turned off in initRecyclerView, so new data only arrives through refreshData.
     */
    XRecyclerView mRecyclerView;

    /**
     * Created lazily in initRecyclerView. The same instance is reused on every showDetail, which
     * adds the current signups to it.
     */
    private Invitation2DetailAdapter mAdapter;

    /**
     * Task id taken from the "pid" extra. It stays null when the activity starts without extras,
     * and it is sent unchanged to every getTaskDetail call and to the confirm dialog.
     */
    private String pid;
    /**
     * Created before the first request. The like, end, cancel and confirm handlers all call into
     * it, and they are only attached once a detail has been bound.
     */
    private InvitationDetailPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_detail;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(getResources().getString(R.string.my_apply_detail));
    }

    /**
     * Order matters here. initRecyclerView inflates the header view that setHeadViewData later
     * fills, and the presenter must exist before getTaskDetail is called. The progress dialog
     * opened here is closed at the start of showDetail.
     */
    @Override
    protected void initDataBeforeComponents() {
        showBack();
        initBundle();
        initRecyclerView();
        mPresenter = new InvitationDetailPresenter(this);
        showProgressDialog(null);
        mPresenter.getTaskDetail(pid);
    }

    /**
     * Last loaded detail. It is null until the first showDetail, and confirmDarenDialog reads the
     * poster's task id from it when the user confirms a choice.
     */
    private InvitationDetailBean result;

    @Override
    public void showDetail(InvitationDetailBean result) {
        closeProgressDialog();
        this.result = result;
        setHeadViewData(result.getData());
        mAdapter.addData(result.getData().getSignup());
        Log.e(TAG, "showDetail: "+result.getData().getPd().getAddress()+"" );
    }

    @Override
    public void refreshData() {
        mPresenter.getTaskDetail(pid);
    }

    @Override
    public void chooseSuccess() {

    }

    @Override
    public void goOrderDetails(PDConfirmBean bean) {
        PDConfirmBean.PDConfirmSuccessBean data = bean.getData();
        String paid_channel = data.getPaid_channel();
        // Maps the channel to a stored code: "wx" gives 1, "alipay" gives 2, "wallet" gives 3. Any
        // other value, including null, leaves the earlier history_pay_type unchanged.
        if ("wx".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 1);
        } else if ("alipay".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 2);
        } else if ("wallet".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 3);
        }
        int order_ongoing_count = PreferencesSaver.getIntAttr("order_ongoing_count");
        // A stored value of -1 is treated as no count yet and becomes 1. Any other value goes up
        // by one, so 2 becomes 3.
        if (order_ongoing_count == -1) {
            PreferencesSaver.setIntAttr("order_ongoing_count", 1);
        } else {
            PreferencesSaver.setIntAttr("order_ongoing_count", order_ongoing_count + 1);
        }
        UnreadUtils.fetchUnread();
        PreferencesSaver.setLongAttr("order_pay_time", System.currentTimeMillis());
        // When the RongCloud context is missing, the order detail screen opens with the order id
        // from getPd() and IS_DEPOSIT set. Otherwise a private conversation with the order's
        // getTo() user opens instead.
        if (RongContext.getInstance() == null) {
            Intent intent2Details = new Intent(this, MyOrderDetailFragmentActivity.class);
            intent2Details.putExtra("ORDER_ID", data.getPd());
            intent2Details.putExtra("IS_DEPOSIT", true);
            startActivity(intent2Details);
        } else {
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", data.getTo()).appendQueryParameter("title", "")
                    .appendQueryParameter("IS_DEPOSIT_CON", "true").build();
            Intent intentFromTG = new Intent("android.intent.action.VIEW", uri);
            intentFromTG.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentFromTG);
        }
        // Tells the caller that the confirmation went through before this screen finishes.
        setResult(RESULT_OK);
        finish();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pid = bundle.getString("pid");
        }
    }

    /**
     * Sets up the vertical signup list and the header view, and routes adapter clicks to chat,
     * confirm or profile actions. It must run before any showDetail, because headView is created
     * only here.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        if (mAdapter == null) {
            mAdapter = new Invitation2DetailAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);

        // Adds a 7dp gap under every item view the list lays out.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = PixelUtils.dip2px(Invitation2DetailActivity.this,7);
            }
        });

        // Inflated once and kept in headView. setHeadViewData looks up its children again on every
        // bind.
        headView = LayoutInflater.from(this).inflate(R.layout.invitation_item_view2,
                null, false);
        mRecyclerView.addHeaderView(headView);

        mAdapter.setListener(new Invitation2DetailAdapter.ClickListener() {
            @Override
            public void privateChat(String userId, String userName) {
                // The chat path first asks the server whether a greeting is allowed; the chat only
                // opens if getSayHiDialogStatus decides so.
                getSayHiDialogStatus(userId, userName);
            }

            @Override
            public void confirmDaren(String darenName,String darenId, String chatName) {
                // Forwards the adapter's first argument, this activity's pid and the chat name to
                // the confirm dialog, where they become its darenId, pId and chatDialog
                // parameters.
                confirmDarenDialog(darenName, pid, chatName);
            }

            @Override
            public void goUserInfo(String userId) {
                // Opens the user's profile with IS_LM false and is_pd true, which tell
                // RentalDetailsActivity which kind of entry this is.
                Intent intent = new Intent(Invitation2DetailActivity.this, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("IS_LM", false);
                intent.putExtra("is_pd", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Bottom dialog that asks the user to confirm choosing a signed-up user. "Think again"
     * dismisses it and goes to the greeting check. Confirm sends the choice to the presenter.
     */
    private void confirmDarenDialog(String darenId, String pId, String chatDialog) {
        Dialog dialogConfirm = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        View viewConfirm = LayoutInflater.from(this).inflate(R.layout.confirm_daren_dialog, null);
        TextView tvContent = (TextView) viewConfirm.findViewById(R.id.tv_content);
        TextView tvThoughAgain = (TextView) viewConfirm.findViewById(R.id.tv_though_again);
        TextView tvConfirmChoice = (TextView) viewConfirm.findViewById(R.id.tv_confirm_choice);

        SpannableString span = new SpannableString(getResources()
                .getString(R.string.confirm_choice_content, chatDialog));
        StyleSpan  boldSpan = new StyleSpan(Typeface.BOLD);
        // Both spans cover chatDialog.length() characters starting at offset 4, so the formatted
        // string must place the name at index 4. For a 3-character name the range is 4 to 7. If 4
        // plus the length passes the end of the text, setSpan throws.
        span.setSpan(boldSpan, 4, 4 + chatDialog.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.color_fff4cb07)), 4, 4 + chatDialog.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(span);
        tvThoughAgain.setText(getResources().getString(R.string.chat_permissions_ta));
        tvThoughAgain.setOnClickListener(v -> {
            dialogConfirm.dismiss();
            // Dismisses before starting the greeting check, so any alert or chat that follows is
            // not shown under this dialog.
            getSayHiDialogStatus(darenId, chatDialog);
        });
        tvConfirmChoice.setOnClickListener(v -> {
            // Sends the login uid, the dialog's first argument, the task id from the stored
            // result, the pId argument and the chat name. It reads result, so it depends on a
            // detail having been loaded.
            mPresenter.confirmDaren(SpHelper.getLoginUId(), darenId,
                    result.getData().getPd().get_id(), pId, chatDialog);
            dialogConfirm.dismiss();
        });

        dialogConfirm.setContentView(viewConfirm);
        dialogConfirm.show();
    }

    private View headView;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private LinearLayout picLayout;
    /**
     * Built at the end of setImageViewLayout, after the tile click listeners are attached. Those
     * listeners only run on a later tap, so by then the helper is set.
     */
    private ImageWatcherHelper iwHelper;

    /**
     * Fills the header from the task and the like and signup lists. Each bind looks up the views
     * again and replaces every click listener, so calling it again after refreshData is expected.
     */
    private void setHeadViewData(InvitationDetailInfoBean infoBean) {

        final InvitationBean data = infoBean.getPd();
        CircularImage avatar = headView.findViewById(R.id.circular_image_avatar);
        ImageView authIcon = headView.findViewById(R.id.img_v);
        TextView name = headView.findViewById(R.id.tv_nickname);
        ImageView sex = headView.findViewById(R.id.img_sex);
        ImageView idCard = headView.findViewById(R.id.img_id_card);
        TextView level = headView.findViewById(R.id.tv_level);
        TextView more = headView.findViewById(R.id.tv_more); //弹出取消发布框
        TextView taskName = headView.findViewById(R.id.tv_task_name);
        TextView taskMoney = headView.findViewById(R.id.tv_money);
        TextView orderTime = headView.findViewById(R.id.tv_time);
        TextView orderLocation = headView.findViewById(R.id.tv_location);
        TextView orderDistance = headView.findViewById(R.id.tv_distance);
        CheckBox likeBox = headView.findViewById(R.id.cb_like);
        TextView tvLikeCount = headView.findViewById(R.id.tv_like_count);
        TextView applyState = headView.findViewById(R.id.tv_apply);
        LinearLayout llApply = headView.findViewById(R.id.ll_apply);
        LinearLayout llLike = headView.findViewById(R.id.ll_like);
        LinearLayout llChat = headView.findViewById(R.id.ll_chat);
        TextView tvCreateDate = headView.findViewById(R.id.tv_create_date);
        TextView likeCount = headView.findViewById(R.id.like_count);
        TextView tvPrivateChat = headView.findViewById(R.id.tv_private_chat);
        TextView tvChooseTitle = headView.findViewById(R.id.tv_choose_title);
        ImageView ivApply = headView.findViewById(R.id.iv_apply);
        TextView mLikeMore = headView.findViewById(R.id.like_more);
        LinearLayout llMoneyDetail = headView.findViewById(R.id.ll_money_detail);

        picLayout = headView.findViewById(R.id.ll_picture);
        img1 = headView.findViewById(R.id.img1);
        img2 = headView.findViewById(R.id.img2);
        img3 = headView.findViewById(R.id.img3);

        // The "choose" title only shows when at least one user has signed up.
        if (infoBean.getSignup().size() > 0) {
            tvChooseTitle.setVisibility(View.VISIBLE);
        } else {
            tvChooseTitle.setVisibility(View.GONE);
        }

        LinearLayout llLikeBottom = headView.findViewById(R.id.ll_like_bottom);
        RecyclerView mRecyclerLike = headView.findViewById(R.id.like_user_recycler_view);
        // With likes, the avatar row is shown and the count text reads, for example, "3人点赞" for
        // three entries. With none, the whole bottom like block is hidden.
        if (infoBean.getLike().size() > 0) {
            llLikeBottom.setVisibility(View.VISIBLE);
            setLikeUserRecyclerView(mRecyclerLike, infoBean.getLike());
            likeCount.setText(String.format("%d人点赞", infoBean.getLike().size()));
        } else {
            llLikeBottom.setVisibility(View.GONE);
        }

        // fromId and pId are stored on the activity from this task. pId here is the task's own id,
        // separate from pid, which came from the intent.
        fromId = data.getFrom().getUuid();
        pId = data.get_id();
        String address = data.getFrom().getAvatar();
        // When the avatar is under manual review (status 1) and an older avatar exists, the older
        // one is shown. Otherwise the current avatar is shown, with default_photo used as the
        // placeholder and error image.
        if (data.getFrom().getAvatar_manual_status() == 1
                && !TextUtils.isEmpty(data.getFrom().getOld_avatar())) {
            address = data.getFrom().getOld_avatar();
        }
        ImageLoadUtil.getInstance().loadImageWithUrl(this, avatar, address,
                R.mipmap.default_photo, R.mipmap.default_photo,
                ImageLoadUtil.ImageScaleType.centerCrop);
        // The verified icon shows only when weibo data is present and marked verified.
        if (data.getFrom().getWeibo() != null && data.getFrom().getWeibo().isVerified()) {
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
        name.setText(data.getFrom().getNickname());
        // An unknown sex hides the flag. On a later bind with a known sex the icon is set but
        // visibility is not restored here.
        if (data.getFrom().isMale()) {
            sex.setImageResource(R.mipmap.ic_man_flag);
        } else if (data.getFrom().isFemale()) {
            sex.setImageResource(R.mipmap.ic_female_flag);
        } else {
            sex.setVisibility(View.GONE);
        }

        // A null realname object raises NullPointerException, which is caught and hides the ID
        // badge just as any status other than 2 does.
        try {
            if (data.getFrom().getRealname().getStatus() == 2) {
                idCard.setVisibility(View.VISIBLE);
            } else {
                idCard.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            idCard.setVisibility(View.GONE);
        }
        ViewUtils.setLevelIcon(level, data.getFrom().getLevel());

        tvCreateDate.setVisibility(View.VISIBLE);
        try {
            // If created_at cannot be parsed, the exception is printed and the date view keeps its
            // earlier text while staying visible.
            tvCreateDate.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreated_at())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskName.setText(data.getSkill().getName());
        // Produces text such as "2小时 共100元" for 2 hours and price 100. If the values are numbers,
        // MessageFormat applies locale grouping, so 1000 becomes "1,000".
        taskMoney.setText(MessageFormat.format("{0}小时 共{1}元",
                data.getHours(), data.getPrice()));
        try {
            // The task time is shown as month-day, a day word from getDays3 and hour:minute. A
            // parse failure leaves the earlier text.
            Date date = DateUtils.ConverToDate3(data.getDated_at());
            String timeHHMM = DateUtils.getTimeHHMM(date);
            orderTime.setText(String.format("%s %s %s", DateUtils.getTimeMMdd(date),
                    DateUtils.getDays3(date), timeHHMM));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //地址已以城市名开头时只显示地址，否则显示城市 + 地址
        if (!TextUtils.isEmpty(data.getAddress()) && !TextUtils.isEmpty(data.getCity_name()) &&
                data.getAddress().startsWith(data.getCity_name())) {
            orderLocation.setText(String.format("%s", data.getAddress()));
        } else {
            orderLocation.setText(String.format("%s%s", data.getCity_name(), data.getAddress()));
        }
        // Distances above 50 show the city name cut to its first 4 characters. Otherwise two
        // decimals are shown, so "3.456" gives "3.46km" and exactly 50 gives "50.00km". An empty
        // or unparsable distance leaves the view unchanged.
        if (!TextUtils.isEmpty(data.getDistance())) {
            try {
                double distance = Double.parseDouble(data.getDistance());
                if (distance > 50) {
                    String cityName = data.getCity_name();
                    if (cityName != null && cityName.length() > 4) {
                        cityName = cityName.substring(0, 4);
                    }
                    orderDistance.setText(cityName);
                } else {
                    orderDistance.setText(String.format("%.2fkm", distance));
                }
            } catch (Exception e) {
                //距离无法解析时忽略
            }
        }
        //设置图片
        if (data.getImgs() != null && data.getImgs().size() > 0) {
            picLayout.setVisibility(View.VISIBLE);
            // Only runs when there is at least one image URL. setImageViewLayout can still hide
            // the layout if no image has a matching status entry.
            setImageViewLayout(data);
        } else {
            picLayout.setVisibility(View.GONE);
        }

        // Zero likes shows the word "赞" instead of "0".
        if (data.getLike() == 0) {
            tvLikeCount.setText("赞");
        } else {
            tvLikeCount.setText(data.getLike() + "");
        }

        // A selected_count of 1 means the current user already liked the task. It checks the box
        // and colours the count.
        likeBox.setChecked(data.getSelected_count() == 1);
        if (data.getSelected_count() == 1) {
            tvLikeCount.setTextColor(getResources().getColor(R.color.color_fb2282));
        } else {
            tvLikeCount.setTextColor(getResources().getColor(R.color.color_666666));
        }
        // The listener reads the data object captured at bind time. After a like, the "already
        // liked" toast only appears once a new detail has been bound.
        llLike.setOnClickListener(v -> {
            if (data.getSelected_count() == 1) {
                ToastManager.showShortToast("您已赞过");
            } else {
                mPresenter.likeTask(data.get_id());
            }
        });
        // Defaults for an open task. The status switch below may replace the text and icon and
        // disable clicks.
        tvPrivateChat.setText("查看报名 " + data.getCount());
        applyState.setTextColor(getResources().getColor(R.color.color_666666));
        applyState.setText("结束报名");
        llApply.setOnClickListener(v -> {
            // The confirm button ends signup through the presenter. Cancel does nothing besides
            // closing the dialog.
            DialogUtils.createDialog(this, "", getString(R.string.end_task), "结束",
                    "取消", false, view -> {
                        //结束任务
                        mPresenter.endPdTask(data.get_id());
                    }, (DialogUtils.OnDiaLogCancelClickListener) view -> {
                    });
        });
        more.setOnClickListener(v -> {
            // Opens a popup under the "more" text whose only entry cancels the post.
            showPopupWindow(more, data.get_id());
        });
        orderDistance.setOnClickListener(v -> {
            try {
                // Element 1 is passed first and element 0 second, matching the
                // latitude-then-longitude order of LocationMessage.obtain, so pd_location holds
                // longitude at index 0. A list shorter than two entries or a null city name
                // throws, and the exception is caught and logged.
                LocationMessage message = LocationMessage.obtain(data.getPd_location().get(1), data.getPd_location().get(0),
                        data.getAddress(), null); //null表示不设置地图截图，该参数类型为Uri
                //getAddress() 会包含市级地址(有的话)，会造成view显示和导航地址错误，需要手动处理
                NavigationUtils navigationUtils = new NavigationUtils();
                navigationUtils.showMapChoiceDialog(Invitation2DetailActivity.this,
                        data.getPd_location().get(1), data.getPd_location().get(0),
                        data.getAddress().replace(data.getCity_name(), ""));
            } catch (Exception e) {
                RLog.i("LocationMessageItemProvider", "Not default AMap Location");
                e.printStackTrace();
            }
        });

        mLikeMore.setOnClickListener(v -> {
            // Hands the whole like list over as a Serializable extra, so the list object must be
            // serializable for the intent to carry it.
            Intent intent = new Intent(this, AllLikeUserActivity.class);
            intent.putExtra("likeUserList",  (Serializable) infoBean.getLike());
            startActivity(intent);
        });

        llMoneyDetail.setVisibility(View.VISIBLE);
        llMoneyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Invitation2DetailActivity.this, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "金额详情");
                // The price-detail page URL is the share host plus the request suffix, the stored
                // user token, the login uid and the task id. Both the token and the id are added
                // as plain query text.
                String str = Constants.SHARE_URL + "/api/pd/getPdPriceDetail"
                        + RequestUrl.getInstance().makeUrlSuffix()
                        + "&access_token="
                        + PreferencesSaver.getStringAttr("user_token") + "&from=" + SpHelper.getLoginUId()
                        + "&pid=" + data.get_id();
                intent.putExtra("WEB_URL", str);
                startActivity(intent);
            }
        });

        // The setClickable(false) calls must come after the setOnClickListener calls above,
        // because setting a listener makes a view clickable again. Any status outside 0 to 3 keeps
        // the open-task defaults.
        switch (data.getStatus()) {
            case 0://已发布
                // Under status 0, order_end 1 means signup was ended by hand and order_end 2 means
                // it expired. Any other order_end keeps the defaults.
                if (data.getOrder_end() == 1) { //已手动结束报名
                    applyState.setText("已结束");
                    more.setClickable(true);
                    ivApply.setImageResource(R.mipmap.ic_apply_end);
                } else if (data.getOrder_end() == 2) { //已过期
                    applyState.setText("已过期");
                    llApply.setClickable(false);
                    llChat.setClickable(false);
                    more.setClickable(false);
                    ivApply.setImageResource(R.mipmap.ic_apply_overdue);
                }
                break;
            case 1://已过期
                applyState.setText("已过期");
                llApply.setClickable(false);
                llChat.setClickable(false);
                more.setClickable(false);

                ivApply.setImageResource(R.mipmap.ic_apply_overdue);
                break;
            // Cancelled tasks get the label and disabled clicks, but the apply icon is left as it
            // is.
            case 2://已取消
                applyState.setText("已取消");
                llApply.setClickable(false);
                llChat.setClickable(false);
                more.setClickable(false);
                break;
            case 3:
                applyState.setText("已结束");
                llApply.setClickable(false);
                llChat.setClickable(false);
                more.setClickable(false);
                ivApply.setImageResource(R.mipmap.ic_apply_end);
                break;
        }
    }

    /**
     * Lays out up to three square image tiles. Each image with a status entry becomes a
     * pending-review tile (status null), a rejected tile (false) or a loaded tile (true). Only
     * loaded tiles open in the image viewer.
     */
    protected void setImageViewLayout(InvitationBean pd) {
        List<String> imgThumbList = new ArrayList<>();
        List<String> imgList = new ArrayList<>();
        List<Uri> uriList = new ArrayList<>();

        List<String> imgs = pd.getImgs();
        List<Boolean> imgs_status = pd.getImgs_status();

        // Maps image position 0 to 2 to the three fixed tiles. Positions from 3 onward have no
        // tile, and the switch below ignores them.
        SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();
        imageViewSparseArray.put(0, img1);
        imageViewSparseArray.put(1, img2);
        imageViewSparseArray.put(2, img3);
        // The tiles of shown images, keyed by their index in uriList, for the image viewer.
        SparseArray<ImageView> shownViewSparseArray = new SparseArray<>();

        // Three tiles share the screen width minus 80dp. For example, on a 1080-pixel screen where
        // 80dp is 240 px, each tile is (1080 - 240) / 3 = 280 px, drawn square.
        int itemWidth = (PixelUtils.getScreenWidth(this) - PixelUtils.dip2px(this, 80)) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        layoutParams.setMarginEnd(PixelUtils.dip2px(this, 10));
        img1.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.width = itemWidth;
        layoutParams3.height = itemWidth;
        layoutParams3.setMarginEnd(PixelUtils.dip2px(this, 10));
        img2.setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.width = itemWidth;
        layoutParams5.height = itemWidth;
        img3.setLayoutParams(layoutParams5);

        // Images beyond the end of imgs_status are skipped, so the number of tiles is the smaller
        // of the two list sizes. imgList keeps every kept URL, while uriList gets only the
        // approved ones.
        for (int i = 0; i < imgs.size(); i++) {
            if (imgs_status.size() > i) {
                if (imgs_status.get(i) == null) {
                    imgThumbList.add(null);
                    imgList.add(imgs.get(i));
                } else if (!imgs_status.get(i)) {
                    imgThumbList.add("");
                    imgList.add(imgs.get(i));
                } else {
                    imgThumbList.add(imgs.get(i));
                    imgList.add(imgs.get(i));
                    uriList.add(Uri.parse(imgs.get(i)));
                    // Indexing by uriList position lets the viewer find the tile for each page.
                    // For statuses [false, true, true], uriList has two entries and the map is 0
                    // to img2 and 1 to img3.
                    shownViewSparseArray.put(uriList.size() - 1, imageViewSparseArray.get(i));
                }
            }
        }
        // Clears the layout so each position below can be added back at index i. This works
        // because the loop runs in order and every case adds exactly one view, so indices 0 to i-1
        // already exist.
        picLayout.removeAllViews();
        int childCount = picLayout.getChildCount();

        if (imgThumbList.size() > 0) {
            for (int i = 0; i < imgThumbList.size(); i++) {
                switch (i) {
                    case 0:
                        img1.setVisibility(View.VISIBLE);
                        if (imgThumbList.get(i) == null) {
                            // A pending image gets a separate review layout, and the full URL from
                            // imgList is loaded into its pd_img because its thumbnail entry is
                            // null.
                            View pendingView = getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                            LinearLayout.LayoutParams audit1params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            audit1params.width = itemWidth;
                            audit1params.height = itemWidth;
                            audit1params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            pendingView.setLayoutParams(audit1params);
                            picLayout.removeView(img1);
                            picLayout.addView(pendingView, 0);
                            ImageView pdImg = pendingView.findViewById(R.id.pd_img);
                            ImageLoadUtil.getInstance().loadImageWithUrl(this, pdImg,
                                    imgList.get(i), R.mipmap.pic_evidence_default,
                                    ImageLoadUtil.ImageScaleType.centerCrop);
                        } else if (TextUtils.isEmpty(imgThumbList.get(i))) {
                            // A rejected image shows only the violation layout, with no picture
                            // loaded, in place of img1.
                            View failedView = getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                            LinearLayout.LayoutParams fail1params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            fail1params.width = itemWidth;
                            fail1params.height = itemWidth;
                            fail1params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            failedView.setLayoutParams(fail1params);
                            picLayout.removeView(img1);
                            picLayout.addView(failedView, 0);
                        } else {
                            // An approved image reuses img1 at full tile size. The click opens the
                            // viewer on this tile with every approved URL.
                            LinearLayout.LayoutParams succ1params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            succ1params.width = itemWidth;
                            succ1params.height = itemWidth;
                            succ1params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            img1.setLayoutParams(succ1params);
                            img1.setVisibility(View.VISIBLE);
                            ImageLoadUtil.getInstance().loadImageWithUrl(this, img1,
                                    imgThumbList.get(i), R.mipmap.pic_evidence_default,
                                    ImageLoadUtil.ImageScaleType.centerCrop);
                            img1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the map and the list built above. Both are
                                    // effectively final and shared by all three tile listeners.
                                    iwHelper.show((ImageView) v, shownViewSparseArray, uriList);
                                }
                            });
                            picLayout.addView(img1, 0);
                        }
                        break;
                    case 1:
                        img2.setVisibility(View.VISIBLE);
                        if (imgThumbList.get(i) == null) {
                            View pendingView = getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                            LinearLayout.LayoutParams audit2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            audit2params.width = itemWidth;
                            audit2params.height = itemWidth;
                            audit2params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            pendingView.setLayoutParams(audit2params);
                            picLayout.removeView(img2);
                            picLayout.addView(pendingView, 1);
                            ImageView pdImg = pendingView.findViewById(R.id.pd_img);
                            ImageLoadUtil.getInstance().loadImageWithUrl(this, pdImg,
                                    imgList.get(i), R.mipmap.pic_evidence_default,
                                    ImageLoadUtil.ImageScaleType.centerCrop);
                        } else if (TextUtils.isEmpty(imgThumbList.get(i))) {
                            View failedView = getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                            LinearLayout.LayoutParams fail2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            fail2params.width = itemWidth;
                            fail2params.height = itemWidth;
                            fail2params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            failedView.setLayoutParams(fail2params);
                            picLayout.removeView(img2);
                            picLayout.addView(failedView, 1);
                        } else {
                            LinearLayout.LayoutParams succ2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            succ2params.width = itemWidth;
                            succ2params.height = itemWidth;
                            succ2params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            img2.setLayoutParams(succ2params);
                            img2.setVisibility(View.VISIBLE);
                            ImageLoadUtil.getInstance().loadImageWithUrl(this, img2,
                                    imgThumbList.get(i), R.mipmap.pic_evidence_default,
                                    ImageLoadUtil.ImageScaleType.centerCrop);
                            img2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    iwHelper.show((ImageView) view, shownViewSparseArray, uriList);
                                }
                            });
                            picLayout.addView(img2, 1);
                        }
                        break;
                    case 2:
                        img3.setVisibility(View.VISIBLE);
                        if (imgThumbList.get(i) == null) {
                            View pendingView = getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                            LinearLayout.LayoutParams audit3params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            audit3params.width = itemWidth;
                            audit3params.height = itemWidth;
                            audit3params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            pendingView.setLayoutParams(audit3params);
                            picLayout.removeView(img3);
                            picLayout.addView(pendingView, 2);
                            ImageView pdImg = pendingView.findViewById(R.id.pd_img);
                            ImageLoadUtil.getInstance().loadImageWithUrl(this, pdImg,
                                    imgList.get(i), R.mipmap.pic_evidence_default,
                                    ImageLoadUtil.ImageScaleType.centerCrop);
                        } else if (TextUtils.isEmpty(imgThumbList.get(i))) {
                            View failedView = getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                            LinearLayout.LayoutParams fail3params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            fail3params.width = itemWidth;
                            fail3params.height = itemWidth;
                            // This third rejected tile gets no end margin, like the third image
                            // tile's params set earlier, since nothing follows it in the row.
                            failedView.setLayoutParams(fail3params);
                            picLayout.removeView(img3);
                            picLayout.addView(failedView, 2);
                        } else {
                            LinearLayout.LayoutParams succ3params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            succ3params.width = itemWidth;
                            succ3params.height = itemWidth;
                            succ3params.setMarginEnd(PixelUtils.dip2px(this, 10));
                            img3.setLayoutParams(succ3params);
                            img3.setVisibility(View.VISIBLE);
                            ImageLoadUtil.getInstance().loadImageWithUrl(this, img3,
                                    imgThumbList.get(i), R.mipmap.pic_evidence_default,
                                    ImageLoadUtil.ImageScaleType.centerCrop);
                            img3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    iwHelper.show((ImageView) view, shownViewSparseArray, uriList);
                                }
                            });
                            picLayout.addView(img3, 2);
                        }
                        break;
                }
            }
            picLayout.setVisibility(View.VISIBLE);

            // A new helper is built on every bind, after the tiles are set. Long press does
            // nothing and state changes are only logged.
            iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
            iwHelper.setErrorImageRes(R.mipmap.default_photo)
                    .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                        @Override
                        public void onPictureLongPress(ImageView imageView, Uri uri, int pos) {

                        }
                    })
                    .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                        @Override
                        public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionFlag) {
                            Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionFlag + "]");
                        }

                        @Override
                        public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionFlag) {

                        }
                    });
        } else {
            // Reached when no image had a status entry, even though imgs was not empty.
            picLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like avatars in a horizontal row. Each call installs a new layout manager and
     * adapter, so nothing from a previous bind is kept.
     */
    private void setLikeUserRecyclerView(RecyclerView recyclerView, List<InvitationLikeBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        CircleAvatarAdapter adapter = new CircleAvatarAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addData(list);
    }

    /**
     * Popup anchored under the given view with a single "cancel post" entry. Tapping it opens a
     * confirm dialog whose confirm button sends the cancel for pId through the presenter.
     */
    private void showPopupWindow(View anchorView, String pId) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_text_view, null);
        TextView tvContent = popupView.findViewById(R.id.tv_content);
        tvContent.setText("取消发布");
        tvContent.setOnClickListener(view1 -> {
            // Fee percent from the stored pd_agency rate, defaulting to 0.3, rounded to the
            // nearest whole, so 0.3 gives 30 and the text shows "30%".
            int percent = PreferencesSaver.getPdAgencyPercent();
            // The dialog text combines the cancel title and a content string filled with the fee
            // percent, such as "30%".
            DialogUtils.createDialog(Invitation2DetailActivity.this, "",
                    getString(R.string.cancel_task_title) + "\n"
                            + getString(R.string.cancel_task_content, percent + "%"), "结束",
                    "取消", false, view -> {
                        //取消发布
                        mPresenter.cancelLmPd(pId);
                    }, (DialogUtils.OnDiaLogCancelClickListener) view -> {
                    });
        });
        // Created non-focusable, then switched to touchable, focusable and outside-touchable so a
        // tap outside dismisses it.
        PopupWindow mPop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPop.setOutsideTouchable(true);
        // An empty ColorDrawable is set as the background because PopupWindow only handles outside
        // touches when a background is present.
        mPop.setBackgroundDrawable(new ColorDrawable());
        mPop.setTouchable(true);
        mPop.setFocusable(true);
        // Returning false lets every touch continue to the popup's normal handling.
        mPop.setTouchInterceptor((v, event) -> {
            return false;
        });
        mPop.showAsDropDown(anchorView);
    }

    /**
     * Set from each bound detail in setHeadViewData: the poster's uuid and the task id.
     */
    private String fromId;
    private String pId;

    /**
     * Asks the server whether the login user may greet userId. A say_hi_status of 0 shows a
     * notice. Any other status, or missing data, opens a private RongCloud chat titled chatName.
     */
    private void getSayHiDialogStatus(final String userId, final String chatName) {
        UserModel.getUserModelInstance().sayHiDialogStatus2(userId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean sayHiDialogBean) {
                // A null bean shows a data error toast. An error object is handed to
                // RequestError.handleError.
                if (sayHiDialogBean == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (sayHiDialogBean.getError() == null) {
                    SayHiDialogBean.HiDialogData data = sayHiDialogBean.getData();
                    // For say_hi_status 0, the login user whose avatar has manual status 1 gets
                    // the review notice; anyone else gets the server's reason. Neither opens a
                    // chat.
                    if (data != null && data.getSay_hi_status() == 0) {
                        //打招呼
                        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                        if (loginUser != null && loginUser.getAvatar_manual_status() == 1) {
                            new AlertDialog.Builder(Invitation2DetailActivity.this)
                                    .setTitle("提示")
                                    .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                                    .setPositiveButton(R.string.know, (dialogInterface, i) ->
                                            dialogInterface.dismiss())
                                    .create()
                                    .show();
                            return;
                        }
                        new AlertDialog.Builder(Invitation2DetailActivity.this)
                                .setTitle("提示")
                                .setMessage(data.getMsg())
                                .setPositiveButton(R.string.know, (dialogInterface, i) ->
                                        dialogInterface.dismiss())
                                .create()
                                .show();
                    } else {
                        // An empty userId throws here, inside the callback, and nothing catches
                        // it.
                        if (TextUtils.isEmpty(userId)) {
                            throw new IllegalArgumentException();
                        }
                        if (RongContext.getInstance() != null) {
                            MobclickAgent.onEvent(Invitation2DetailActivity.this, "chat_order");
                            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", userId).appendQueryParameter("title", chatName).build();
                            Intent intentFromFrag = new Intent("android.intent.action.VIEW", uri);
                            intentFromFrag.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentFromFrag);
                        } else {
                            throw new ExceptionInInitializerError("RongCloud SDK not init");
                        }
                    }
                } else {
                    RequestError.handleError(Invitation2DetailActivity.this, sayHiDialogBean.getError());
                }
            }

            @Override
            public void onHiDialogError() {
                ToastManager.showLongToast("网络连接异常！");
            }
        });
    }
}
