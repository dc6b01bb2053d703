/*
 * A form for publishing a jukebox mission: the user picks up to three songs, a gift and how many
 * to give (1 to 20), which gender may claim it, and whether to stay anonymous, then publishes. The
 * last used gift, count, gender and anonymity are read back from a preference file on start and
 * written again just before each publish. On publish the activity compares count times gift cost
 * with the user's coin balance: enough coins opens a confirm dialog, too few opens a recharge
 * dialog whose payment runs through the presenter and Pingpp. Gift choice arrives over EventBus,
 * songs come back from JukeboxSongActivity via onActivityResult, and success posts a refresh event
 * and closes the screen.
 */
package com.selrelix.kongxia.mvp.view.jukebox;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.JukeboxSongChooseAdapter;
import com.selrelix.kongxia.adapter.MCoinAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.ConversationSendGiftEvent;
import com.selrelix.kongxia.event.JukeboxRefreshEvent;
import com.selrelix.kongxia.model.bean.GiftBean;
import com.selrelix.kongxia.model.bean.GiftData;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.SongDetailBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.JukeboxIssueMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxIssuePresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.rongim.adapter.ConversationGiftPagerAdapter;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SharedPreferencesUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.BezierBannerDot;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import butterknife.BindView;
import butterknife.OnClick;

public class JukeboxIssueActivity extends BaseViewActivityWithTitleBar implements JukeboxIssueMvpView {

    /**
     * Request code for JukeboxSongActivity; onActivityResult tells a song-picker result from a
     * payment result by this value.
     */
    private static final int CHOOSE_SONG_REQUEST = 1001;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.et_count)
    TextView etCount;
    @BindView(R.id.song_list)
    RecyclerView songRecyclerView;
    @BindView(R.id.tv_sex_girl)
    TextView tvSexGirl;
    @BindView(R.id.tv_sex_boy)
    TextView tvSexBoy;
    @BindView(R.id.tv_sex_all)
    TextView tvSexAll;
    @BindView(R.id.ll_anonymous)
    LinearLayout anonyousLayout;
    @BindView(R.id.tv_gift_hint)
    TextView tvGiftHint;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.iv_reduce)
    ImageView ivReduce;
    @BindView(R.id.iv_increase)
    ImageView ivIncrease;
    private ConversationGiftPagerAdapter mPagerAdapter;
    private DialogPlus giftDialogPlus;
    /**
     * Latest gift chosen in the gift dialog, set by onGiftModified from EventBus and read only
     * when that dialog's confirm button is tapped.
     */
    private ConversationSendGiftEvent event;
    private JukeboxIssuePresenter mPresenter;
    private DialogPlus confirmDialogPlus;
    private JukeboxSongChooseAdapter mAdapter;
    private DialogPlus dialogPlus;
    private View holderView;
    @BindView(R.id.view)
    View rootView;
    private MCoinAdapter coinAdapter;
    /**
     * Payment channel key, one of "wallet", "alipay" or "wx", set by the recharge dialog's channel
     * listener and sent with the coin order.
     */
    String payWay = "";
    /**
     * Coins still missing for the current publish, or -1 for a plain recharge; showMCoinList uses
     * it to preselect a recharge tier.
     */
    private int mLackCoin;
    /**
     * Coin balance taken from the login user each time it is needed; it stays 0 if no user is
     * logged in.
     */
    private int coinCount;
    /**
     * Coins in the order just placed, kept so a successful payment can add them to the cached
     * login user.
     */
    private int mcoinCharge;
    /**
     * Songs chosen for the mission, at most three; the adapter is always fed this same list
     * instance.
     */
    private ArrayList<SongDetailBean> songList = new ArrayList<>();
    private int giftCost;
    private String giftId;
    private String giftIcon;
    /**
     * Claimer gender sent to the server: 1 for the boy tab, 2 for the girl tab, 3 for all.
     */
    private int gender;
    /**
     * 2 when the anonymous option is selected, 1 otherwise; this value is both stored and sent.
     */
    private int isAnonymous = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_jukebox;
    }

    @Override
    protected void initDataBeforeComponents() {
        // Progress dialog stays up until showAllGfit or onError closes it, after the saved gift
        // has been checked against the server list.
        showProgressDialog(null);
        showBack();
        setTxtTitle(R.string.issue_jukebox_mission);
        initRecyclerView();
        // Registration is needed for onGiftModified to receive gift selections; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initComponents() {
        // The presenter must exist before initData runs, since initData ends by asking it for the
        // gift list.
        mPresenter = new JukeboxIssuePresenter(this);
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            // Refreshes the login user's data only when someone is logged in; with no user the
            // balance checks later use whatever coinCount holds.
            mPresenter.getUserInfoRefresh(loginUser.getUid());
        }
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_sex_all, R.id.tv_sex_boy, R.id.tv_sex_girl, R.id.ll_anonymous, R.id.rl_gift,
            R.id.tv_publish, R.id.iv_reduce, R.id.iv_increase})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_increase:
                // The count text is only ever set by this class to a number, so parsing it is how
                // the current count is read.
                int count = Integer.parseInt(etCount.getText().toString());
                // Count is capped at 20: from 19 it becomes 20 and the plus button hides; the
                // minus button shows once the count is above 1.
                if (count < 20) {
                    count += 1;
                }
                if (count > 1) {
                    ivReduce.setVisibility(View.VISIBLE);
                }
                if (count >= 20) {
                    ivIncrease.setVisibility(View.GONE);
                }
                etCount.setText("" + count);
                tvGiftHint.setText(getResources().getString(R.string.song_gift_count_hint, "" + count));
                break;
            case R.id.iv_reduce:
                // Mirror of the increase case with a floor of 1: from 2 it becomes 1 and the minus
                // button hides, while the plus button shows again below 20.
                int countReduce = Integer.parseInt(etCount.getText().toString());
                if (countReduce > 1) {
                    countReduce -= 1;
                }
                if (countReduce <= 1) {
                    ivReduce.setVisibility(View.GONE);
                }
                if (countReduce < 20) {
                    ivIncrease.setVisibility(View.VISIBLE);
                }
                etCount.setText("" + countReduce);
                tvGiftHint.setText(getResources().getString(R.string.song_gift_count_hint, "" + countReduce));
                break;
            case R.id.tv_publish:
                checkCondition();
                break;
            case R.id.rl_gift:
                showGiftList();
                break;
            case R.id.ll_anonymous:
                // The layout's selected state is the toggle itself; isAnonymous is derived from it
                // after flipping.
                view.setSelected(!view.isSelected());
                Log.e("JukeboxIssue", "anonymous:" + view.isSelected());
                isAnonymous = view.isSelected() ? 2 : 1;
                break;
            case R.id.tv_sex_all:
                // The three gender tabs act as a single choice: each case clears the other two and
                // sets gender to its own code.
                tvSexGirl.setSelected(false);
                tvSexBoy.setSelected(false);
                tvSexAll.setSelected(true);
                gender = 3;
                break;
            case R.id.tv_sex_boy:
                tvSexGirl.setSelected(false);
                tvSexBoy.setSelected(true);
                tvSexAll.setSelected(false);
                gender = 1;
                break;
            case R.id.tv_sex_girl:
                tvSexGirl.setSelected(true);
                tvSexBoy.setSelected(false);
                tvSexAll.setSelected(false);
                gender = 2;
                break;

        }
    }

    /**
     * 设置上一次的记录
     */
    private void initData() {
        // The preference helper is a shared instance whose target file must be set before reading,
        // so these keys come from the same file saveIssueConfig writes.
        SharedPreferencesUtils.getInstance().setPreferenceFile("jukebox_file_name");
        int sex = SharedPreferencesUtils.getInstance().getIntAttr("jukebox_issue_gender", -1);
        String giftName =
                SharedPreferencesUtils.getInstance().getStringAttr("jukebox_issue_gift_name");
        String giftId =
                SharedPreferencesUtils.getInstance().getStringAttr("jukebox_issue_gift_id");
        String giftIcon =
                SharedPreferencesUtils.getInstance().getStringAttr("jukebox_issue_gift_icon");
        int giftCost =
                SharedPreferencesUtils.getInstance().getIntAttr("jukebox_issue_gift_cost");
        int count = SharedPreferencesUtils.getInstance()
                .getIntAttr("jukebox_issue_gift_count", -1);

        int ANONYMOUS = SharedPreferencesUtils.getInstance()
                .getIntAttr("jukebox_issue_ANONYMOUS", -1);
        // With no saved gender the default comes from the login user: a male user gets 2,
        // selecting the girl tab, any other user gets 1. With no login user sex stays -1, the all
        // tab is highlighted and gender becomes -1, which checkCondition rejects until a gender
        // tab is tapped.
        if (sex == -1) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                if (loginUser.isMale()) {
                    sex = 2;
                } else {
                    sex = 1;
                }

            }

        }
        if (sex == 1) {
            //男
            tvSexBoy.setSelected(true);
        } else if (sex == 2) {
            //女
            tvSexGirl.setSelected(true);
        } else {
            tvSexAll.setSelected(true);
        }
        gender = sex;
        // No saved count means a first publish, which starts at 2; the plus and minus buttons are
        // then shown or hidden by the same 1 and 20 limits as onClick.
        if (count == -1) {
            count = 2;
        }
        etCount.setText("" + count);
        if (count <= 1) {
            ivReduce.setVisibility(View.GONE);
        } else {
            ivReduce.setVisibility(View.VISIBLE);
        }
        if (count >= 20) {
            ivIncrease.setVisibility(View.GONE);
        } else {
            ivIncrease.setVisibility(View.VISIBLE);
        }
        tvGiftHint.setText(getResources().getString(R.string.song_gift_count_hint, "" + count));
        // Anonymity is restored only when a value was saved; otherwise the field keeps its default
        // of 1.
        if (ANONYMOUS != -1) {
            isAnonymous = ANONYMOUS;
            anonyousLayout.setSelected(isAnonymous == 2);
        }

        // The saved gift is not applied here; the presenter loads the gift list and calls
        // showAllGfit, which restores the gift only if it still matches.
        mPresenter.getAllGift(giftName, giftId, giftCost, giftIcon);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false) {
            // Vertical scrolling is turned off, so the song list does not scroll on its own inside
            // the page.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        songRecyclerView.setLayoutManager(layoutManager);
        // The adapter and its listener are set up only once, and the adapter holds the songList
        // field itself, so later changes just need a notify.
        if (mAdapter == null) {
            mAdapter = new JukeboxSongChooseAdapter();
            mAdapter.setListener(new JukeboxSongChooseAdapter.OnclickListener() {
                @Override
                public void delete(int position) {
                    Log.e("JukeboxIssue", "position:" + position + "   size:" + songList.size());
                    // Out-of-range positions are ignored; after removal the same list is handed
                    // back and the whole adapter is refreshed.
                    if (songList != null && position < songList.size()) {
                        songList.remove(position);
                        mAdapter.addData(songList);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void chooseSong() {
                    // At most three songs may be picked; the current list is passed to the picker
                    // so it can start from the songs already chosen.
                    if (songList.size() >= 3) {
                        ToastManager.showShortToast("最多选择3首");
                    } else {
                        Intent intent = new Intent(JukeboxIssueActivity.this, JukeboxSongActivity.class);
                        intent.putParcelableArrayListExtra("songList", songList);
                        startActivityForResult(intent, CHOOSE_SONG_REQUEST);
                    }
                }
            });
            songRecyclerView.setAdapter(mAdapter);
            mAdapter.addData(songList);
        }

    }

    private void showGiftList() {
        // The gift dialog is built once and reused, but the gift list below is fetched again every
        // time it opens.
        if (giftDialogPlus == null) {
            giftDialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dlg_gift_list_jukebox))
                    .setGravity(Gravity.BOTTOM)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true)
                    .create();
        }
        View mHolderView = giftDialogPlus.getHolderView();
        ViewPager viewPager = (ViewPager) mHolderView.findViewById(R.id.gift_viewpager);
        BezierBannerDot dot = (BezierBannerDot) mHolderView.findViewById(R.id.dot);
        TextView tvConfirm = (TextView) mHolderView.findViewById(R.id.tv_confirm);
        giftDialogPlus.show();
        PayChatModel payChatModel = new PayChatModel();
        // On the first successful load a pager adapter with selection display is created; later
        // loads only swap its data, and the dot indicator is re-attached either way.
        payChatModel.getAllGift(new JavaBeanResponseCallback<GiftBean>() {
            @Override
            public void requestSuccess(GiftBean modelJavaBean) {
                if (modelJavaBean != null && modelJavaBean.getError() == null &&
                        modelJavaBean.getData() != null) {
                    ArrayList<GiftData> giftBeanList = (ArrayList<GiftData>) modelJavaBean.getData();
                    //礼物列表
                    if (mPagerAdapter == null) {
                        mPagerAdapter = new ConversationGiftPagerAdapter(getSupportFragmentManager(),
                                giftBeanList);
                        mPagerAdapter.setShowSelected(true);
                        viewPager.setAdapter(mPagerAdapter);
                    } else {
                        mPagerAdapter.setmData(giftBeanList);
                    }
                    dot.attachToViewpager(viewPager);
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
        // Confirm copies the gift last announced over EventBus into the form fields; if none was
        // announced, confirm only closes the dialog.
        tvConfirm.setOnClickListener(v -> {
            if (giftDialogPlus != null) {
                giftDialogPlus.dismiss();
            }

            if (event != null) {
                tvGift.setText(event.getName());
                giftId = event.getGid();
                giftIcon = event.getIcon();
                giftCost = event.getCost();
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(this, ivGift, giftIcon, R.mipmap.default_photo,
                                R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftModified(ConversationSendGiftEvent event1) {
        this.event = event1;
    }

    private void checkCondition() {
        // Checks run in order: at least one song, a gender code from 0 to 3, then a chosen gift;
        // the first failure shows a message and stops.
        if (songList == null || songList.size() <= 0) {
            ToastManager.showShortToast("请选择歌曲");
            return;
        }
        if (gender > 3 || gender < 0) {
            ToastManager.showShortToast("请选择领取达人性别");
            return;
        }
        if (TextUtils.isEmpty(giftId)) {
            ToastManager.showShortToast("请选择赠送礼物");
            return;
        }
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (RMApplication.isLogin() && loginUser != null) {
            coinCount = loginUser.getCoin();
        }
        int count = Integer.parseInt(etCount.getText().toString());
        // Total cost is count times unit cost. Example: 3 gifts at 10 coins each cost 30; with 25
        // coins the recharge dialog opens with a shortfall of 5, with 30 or more the confirm
        // dialog opens.
        if (count * giftCost > coinCount) {
            //余额不足
            showRechargeDialog(count * giftCost - coinCount);
        } else {
            //余额够,弹框确认
            showCreateMissionWithEnoughDialog();
        }
    }

    private void showCreateMissionWithEnoughDialog() {
        // The confirm dialog is built once; its fields and confirm listener are refreshed on each
        // show so they match the current count and gift.
        if (confirmDialogPlus == null) {
            confirmDialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dlg_jukebox_add_pd))
                    .setGravity(Gravity.BOTTOM)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true)
                    .create();
        }
        View mHolderView = confirmDialogPlus.getHolderView();
        TextView tvRestCoin = (TextView) mHolderView.findViewById(R.id.tv_rest_coin);
        TextView tvCost = (TextView) mHolderView.findViewById(R.id.tv_cost);
        ImageView ivGiftHeader = (ImageView) mHolderView.findViewById(R.id.iv_gift);
        TextView tvCount = (TextView) mHolderView.findViewById(R.id.tv_gift_count);
        TextView tvConfirm = (TextView) mHolderView.findViewById(R.id.tv_confirm);
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (RMApplication.isLogin() && loginUser != null) {
            coinCount = loginUser.getCoin();
        }
        tvRestCoin.setText("么币余额：" + coinCount);
        int count = Integer.parseInt(etCount.getText().toString());
        // Example: a gift costing 10 with count 3 shows a payment of 30.
        tvCost.setText("支付" + (giftCost * count) + "么币");
        tvCount.setText("" + count);
        ImageLoadUtil.getInstance()
                .loadImageWithUrl(this, ivGiftHeader, giftIcon, R.mipmap.default_photo,
                        R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        // Publishing only starts from this button; the dialog stays open, and the screen closes
        // when publishSuccess runs.
        tvConfirm.setOnClickListener(view -> {
            createJukeboxMission();
        });
        confirmDialogPlus.show();
    }

    public void createJukeboxMission() {
        int count = Integer.parseInt(etCount.getText().toString());
        // The server receives the song ids as a JSON array string, in the order they appear in the
        // list.
        JSONArray songJsonArray = new JSONArray();
        for (int i = 0; i < songList.size(); i++) {
            songJsonArray.put(songList.get(i).get_id());
        }
        // Settings are saved before the request is sent, so they are kept for next time even if
        // publishing then fails.
        saveIssueConfig();
        mPresenter.addPdSong(giftId, count, songJsonArray.toString(), isAnonymous, gender);
    }

    private void saveIssueConfig() {
        // Sets the same preference file that initData reads before writing, because the helper
        // instance is shared.
        SharedPreferencesUtils.getInstance().setPreferenceFile("jukebox_file_name");
        SharedPreferencesUtils.getInstance().setIntAttr("jukebox_issue_gender", gender);
        SharedPreferencesUtils.getInstance()
                .setStringAttr("jukebox_issue_gift_name", tvGift.getText().toString());
        SharedPreferencesUtils.getInstance().setStringAttr("jukebox_issue_gift_id", giftId);
        SharedPreferencesUtils.getInstance().setStringAttr("jukebox_issue_gift_icon", giftIcon);
        SharedPreferencesUtils.getInstance().setIntAttr("jukebox_issue_gift_cost", giftCost);
        SharedPreferencesUtils.getInstance().setIntAttr("jukebox_issue_gift_count",
                Integer.parseInt(etCount.getText().toString()));
        SharedPreferencesUtils.getInstance().setIntAttr("jukebox_issue_ANONYMOUS", isAnonymous);
    }

    /**
     * 显示充值弹窗
     *
     * @param leftNum 剩余不足个数
     */
    private void showRechargeDialog(int leftNum) {
        // Stored for showMCoinList, which answers the tier request made at the end of this method.
        mLackCoin = leftNum;
        String finalBalance;
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // The wallet balance is a string; with no login user "0.0" is used so the wallet tip can
        // still parse it as a number.
        if (RMApplication.isLogin() && loginUser != null) {
            finalBalance = loginUser.getBalance();
        } else {
            finalBalance = "0.0";
        }
        // The dialog, its holder view, the three-column tier grid and the coin adapter are made
        // only on the first call and reused after.
        if (dialogPlus == null) {
            dialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_conversation_gift_recharge))
                    .setGravity(Gravity.BOTTOM)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true)
                    .create();
            holderView = dialogPlus.getHolderView();
            RecyclerView coinRecyclerView = (RecyclerView) holderView.findViewById(R.id.charge_items);
            coinRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            coinRecyclerView.addItemDecoration(new SpacesItemDecoration(PixelUtils.dp2px(this, 8)));
            coinAdapter = new MCoinAdapter(this);
            coinRecyclerView.setAdapter(coinAdapter);
        }

        TextView coin = (TextView) holderView.findViewById(R.id.mcoin_left);
        coin.setText(getString(R.string.mcoin_left, coinCount));

        TextView tvTitle = (TextView) holderView.findViewById(R.id.tv_title);
        TextView tvCost = (TextView) holderView.findViewById(R.id.mcoin_cost);
        // -1 marks a plain recharge with no shortfall, which hides the amount line and uses a
        // neutral title.
        if (leftNum != -1) {
            tvCost.setText("还需" + leftNum + "么币");
            tvTitle.setText("么币余额不足");
        } else {
            tvCost.setText("");
            tvTitle.setText("充值么币");
        }

        ImageView wechatCharge = (ImageView) holderView.findViewById(R.id.iv_wechat_pay);
        ImageView walletCharge = (ImageView) holderView.findViewById(R.id.iv_wallet_pay);
        ImageView alipayCharge = (ImageView) holderView.findViewById(R.id.iv_zhifubao_pay);
        final TextView tip = (TextView) holderView.findViewById(R.id.tv_tip);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unselected channel selects it alone; tapping the selected one keeps
                // it, so a channel stays selected once one is chosen.
                if (!v.isSelected()) {
                    alipayCharge.setSelected(v == alipayCharge);
                    walletCharge.setSelected(v == walletCharge);
                    wechatCharge.setSelected(v == wechatCharge);
                }

                String tipString = "";
                int color = 0;
                // Tip text, tip color and payWay follow whichever channel is selected; the wallet
                // tip shows the balance parsed from finalBalance.
                if (walletCharge.isSelected()) {
                    tipString = getString(R.string.wallet_left, Double.parseDouble(finalBalance));
                    color = getResources().getColor(R.color.title_bg);
                    payWay = "wallet";
                } else if (alipayCharge.isSelected()) {
                    tipString = "使用支付宝支付";
                    color = getResources().getColor(R.color.color_51b6ec);
                    payWay = "alipay";
                } else if (wechatCharge.isSelected()) {
                    tipString = "使用微信支付";
                    color = getResources().getColor(R.color.color_72c448);
                    payWay = "wx";
                }
                tip.setText(tipString);
                tip.setTextColor(color);
            }
        };
        walletCharge.setOnClickListener(onClickListener);
        alipayCharge.setOnClickListener(onClickListener);
        wechatCharge.setOnClickListener(onClickListener);

        // Restores the last used channel by simulating a tap, which also fills the tip and payWay;
        // an unknown or empty value falls back to "wx".
        String lastPayWay = SpHelper.getLastChargeWay();
        if ("alipay".equals(lastPayWay)) {
            alipayCharge.performClick();
        } else if ("wx".equals(lastPayWay)) {
            wechatCharge.performClick();
        } else if ("wallet".equals(lastPayWay)) {
            walletCharge.performClick();
        } else {
            wechatCharge.performClick();
        }
        TextView charge = (TextView) holderView.findViewById(R.id.charge);
        charge.setOnClickListener(v -> {
            // The order amount comes from the selected tier; the channel is saved as the new
            // default before the presenter creates the order.
            mcoinCharge = coinAdapter.getSelectedItem().getMcoin();
            SpHelper.saveLastChargeWay(payWay);
            mPresenter.addMcoinOrder(this, coinAdapter.getSelectedItem().getMcoin(), payWay);
        });
        // The tier list is requested each time; the presenter answers through showMCoinList, which
        // fills the grid and picks a default tier.
        mPresenter.getChargeMCoinsList(this);
        dialogPlus.show();
    }

    @Override
    public void showMCoinList(final MCoinItemBean mCoinItem) {
        List<MCoinItemBean.MCoinItem> mCoinList = mCoinItem.getData();
        // 默认选中第一个足够补足差额的档位
        int poz = 0;
        // Preselects the first tier that covers the shortfall. Example: tiers of 6, 30 and 98
        // coins with 25 missing select index 1; with no shortfall or no tier large enough, index 0
        // stays selected.
        if (mLackCoin != -1) {
            for (int i = 0; i < mCoinList.size(); i++) {
                if (mCoinList.get(i).getMcoin() >= mLackCoin) {
                    poz = i;
                    break;
                }
            }
        }

        // The adapter exists only after showRechargeDialog has built the dialog, so a reply
        // arriving before that is ignored.
        if (coinAdapter != null) {
            coinAdapter.setData(mCoinList, poz);
        }
    }

    @Override
    public void pingCharge(String jsonObject) {
        // Starts the payment with the charge data from the presenter; the outcome comes back in
        // onActivityResult under Pingpp's request code.
        Pingpp.createPayment(this, jsonObject);
    }

    @Override
    public void hideChargeDialog() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (RMApplication.isLogin() && loginUser != null) {
            coinCount = loginUser.getCoin();
        }
        int count = Integer.parseInt(etCount.getText().toString());
        if (count * giftCost > coinCount) {
            //余额不足
            showRechargeDialog(count * giftCost - coinCount);
        } else {
            //余额够,直接发布
            createJukeboxMission();
        }
    }

    @Override
    public void publishSuccess() {
        // Other screens listening for JukeboxRefreshEvent are told to reload before this one
        // closes.
        EventBus.getDefault().post(new JukeboxRefreshEvent());
        finish();
    }

    @Override
    public void onError() {
        closeProgressDialog();
    }

    @Override
    public void showAllGfit(GiftBean giftBean, String giftName, String gid, int cost,
                            String iconUrl) {
        // The saved gift is restored only if a server gift has the same id, the same name and the
        // same coin cost; otherwise giftId stays unset and publishing asks for a gift.
        for (int i = 0; i < giftBean.getData().size(); i++) {
            if (giftBean.getData().get(i).get_id().equals(gid) && giftBean.getData()
                    .get(i)
                    .getName()
                    .equals(giftName) && (giftBean.getData().get(i).getMcoin() == cost)) {
                giftId = gid;
                giftCost = cost;
                giftIcon = iconUrl;
                tvGift.setText(giftName);
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(this, ivGift, giftIcon, R.mipmap.default_photo,
                                R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                break;
            }
        }
        // Closes the progress dialog opened at startup, whether or not a gift matched.
        closeProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Payment results are read only when the result code is OK and a "pay_result" extra is
        // present; any missing step returns early.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                if (data.getExtras() == null) {
                    return;
                }
                String result = data.getExtras().getString("pay_result");
                if (result == null) {
                    return;
                }
                int statusCode = -1;
                // The result string is mapped to a code: "success" 0, "fail" 1, "invalid" 2,
                // "cancel" 3; any other string keeps -1 and shows nothing.
                switch (result) {
                    case "success":
                        statusCode = 0;
                        break;
                    case "fail":
                        statusCode = 1;
                        break;
                    case "invalid":
                        statusCode = 2;
                        break;
                    case "cancel":  //取消支付
                        statusCode = 3;
                        break;
                }
                switch (statusCode) {
                    case 0:
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        if (userInfo != null) {
                            // Adds the ordered coins to the cached login user at once, then asks
                            // the presenter to reload that user's data.
                            userInfo.setCoin(userInfo.getCoin() + mcoinCharge);
                            RMApplication.getInstance().setLoginUser(userInfo);
                            mPresenter.getUserInfo(userInfo.getUid());
                        } else {
                            ToastManager.showShortToast("充值失败");
                        }
                        ToastManager.showShortToast("充值成功");
                        break;
                    case 1:
                        ToastManager.showShortToast("充值失败");
                        break;

                    case 2:
                        ToastManager.showShortToast("无效的操作");
                        break;

                    case 3:
                        ToastManager.showShortToast("充值取消");
                        break;
                }
            }
        }
        // A song-picker result replaces the whole selection with the returned list, then the
        // adapter, which holds songList, is refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_SONG_REQUEST) {
            ArrayList<SongDetailBean> list = data.getParcelableArrayListExtra("songList");
            songList.clear();
            songList.addAll(list);
            Log.e("JukeboxIssue", "onactivityresult get list  " + list.size());
            mAdapter.addData(songList);
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
