/*
 * Shows one tab of the ranking screen: a paged, pull-to-refresh list of ranked users, a header
 * with the top three, and a bottom panel with the logged-in user's own standing. The "position"
 * argument fixes the mode once. A value of 1 uses PopularityRankingAdapter,
 * PopularityRankingHeadView and getUserPriorityRank; any other value uses the rookie adapter, the
 * rookie head view and getUserCharismaRank. pageIndex is shared state between the list's refresh
 * and load-more callbacks, getData and fillRankingData, which receives the results through the
 * PopularityRankingMvpView interface. Taps on list rows go either to the user detail screen or
 * through the chat checks in goChat.
 */
package com.selrelix.kongxia.mvp.view.popularity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.base.BaseWebViewActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.adapter.PopularityRankingAdapter;
import com.selrelix.kongxia.adapter.RookieRankingAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.PopularityRankingData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.UserInfoForPopularity;
import com.selrelix.kongxia.mvp.iview.PopularityRankingMvpView;
import com.selrelix.kongxia.mvp.presenter.PopularityRankingPresenter;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.PopularityRankingHeadView;
import com.selrelix.kongxia.view.RookieRankingHeadView;
import com.selrelix.kongxia.volley.RequestUrl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 流行榜fragment
 */

public class RankingFragment extends BaseFragment implements PopularityRankingMvpView, View.OnClickListener {

    private XRecyclerView mRecyclerView;

    private TextView tvRankingNum;
    private CircularImage ciAvatar;
    private TextView tvNickName;
    private ImageView ivSex;
    private ImageView ivIdCard;
    private TextView tvlevel;
    private TextView priceTitle;
    private TextView totalPrice;
    private TextView showStatus;
    private ImageView ivRight;
    private RelativeLayout contentLayout;
    private ImageView ivRankingStatus;
    private RelativeLayout titleLayout;

    /**
     * Page to request next: set to 1 on the first load and on refresh, incremented on load-more,
     * and read by fillRankingData to tell a first page from an appended one.
     */
    private int pageIndex = 1;
    /**
     * Mode selector read from the "position" argument; it defaults to 0, which, like every value
     * other than 1, selects the rookie mode.
     */
    private int mPosition;
    private Activity mActivity;
    private PopularityRankingAdapter popularityAdapter;
    /**
     * Logged-in user's id, passed to every rank request; it stays null when no user is logged in.
     */
    private String uid;
    private RookieRankingAdapter rookieAdapter;
    private PopularityRankingPresenter mPresenter;

    private PopularityRankingHeadView mHeadView;
    private RookieRankingHeadView mRookieHeadView;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because findViews looks up its children later, in
        // onActivityCreated.
        view = getLayoutInflater()
                .inflate(R.layout.fragment_popularity_ranking, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Order matters here: views must be found before initView touches mRecyclerView, and the
        // bundle must be read first because mPosition chooses the adapter and header type.
        findViews();
        initBundle();
        initView();
        // uid is filled in before the first getData so that the initial request carries the
        // current user's id.
        UserInfo user = RMApplication.getInstance().getLoginUser();
        if (user != null) {
            uid = user.getUid();
        }
        pageIndex = 1;
        getData();
    }

    private void findViews() {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        tvRankingNum = (TextView) view.findViewById(R.id.ranking_num);
        ciAvatar = (CircularImage) view.findViewById(R.id.avatar);
        tvNickName = (TextView) view.findViewById(R.id.nick_name);
        ivSex = (ImageView) view.findViewById(R.id.img_sex);
        ivIdCard = (ImageView) view.findViewById(R.id.img_id_card);
        tvlevel = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);
        priceTitle = (TextView) view.findViewById(R.id.price_title);
        totalPrice = (TextView) view.findViewById(R.id.total_price);
        showStatus = (TextView) view.findViewById(R.id.tv_private_chat);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content);
        ivRankingStatus = (ImageView) view.findViewById(R.id.ranking_status);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_tyrant_title);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt("position", 0);
        }
    }

    private void initView() {
        // The presenter is built with this fragment and must exist before getData runs.
        mPresenter = new PopularityRankingPresenter(this);
        initRecyclerView();
        initHeadView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing), "\n" + getResources().getString(R.string.recycler_view_end_foot_hint));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so fillRankingData passes true to addData and
                // rebuilds the header.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before requesting; for example, after pages 1 and 2
                // the next request asks for page 3.
                pageIndex++;
                getData();
            }
        });

        if (mPosition == 1) {
            // Each adapter is created once per fragment instance and reused if the view is built
            // again; both adapter types send avatar taps to goRentalDetail and chat taps to
            // goChat.
            if (popularityAdapter == null) {
                popularityAdapter = new PopularityRankingAdapter();
                popularityAdapter.setAvatarClickListener(new PopularityRankingAdapter.OnAvatarClickListener() {
                    @Override
                    public void onAvatarClick(String uid) {
                        goRentalDetail(uid);
                    }

                    @Override
                    public void onChat(boolean sayHi, String uid, String nickName) {
                        goChat(sayHi, uid, nickName);
                    }
                });
            }
            mRecyclerView.setAdapter(popularityAdapter);
        } else {
            if (rookieAdapter == null) {
                rookieAdapter = new RookieRankingAdapter();
                rookieAdapter.setAvatarClickListener(new RookieRankingAdapter.OnAvatarClickListener() {
                    @Override
                    public void onAvatarClick(String uid) {
                        goRentalDetail(uid);
                    }

                    @Override
                    public void onChat(boolean sayHi, String uid, String nickName) {
                        goChat(sayHi, uid, nickName);
                    }
                });
            }
            mRecyclerView.setAdapter(rookieAdapter);
        }

    }

    private void initHeadView() {
        // Every call adds a new header to the list, so fillRankingData calls this again only when
        // the matching head view field is still null.
        if (mPosition == 1) {
            mHeadView = new PopularityRankingHeadView(mActivity);
            mRecyclerView.addHeaderView(mHeadView);
        } else {
            mRookieHeadView = new RookieRankingHeadView(mActivity);
            mRecyclerView.addHeaderView(mRookieHeadView);
        }

    }

    private void getData() {
        // Picks the presenter request by mode; both requests take the same uid and the current
        // pageIndex.
        if (mPosition == 1) {
            mPresenter.getUserPriorityRank(uid, pageIndex);
        } else {
            mPresenter.getUserCharismaRank(uid, pageIndex);
        }
    }

    /**
     * 租人详情
     *
     * @param uid 用户id
     */
    private void goRentalDetail(String uid) {
        // Opens the detail screen with the id under the "USER_ID" extra; it is also used for the
        // tap on the user's own avatar in fillMyRankingData.
        Intent intent = new Intent(mActivity, RentalDetailsActivity.class);
        intent.putExtra("USER_ID", uid);
        startActivity(intent);
    }

    @Override
    public void fillRankingData(PopularityRankingData rankingData) {
        // Both loading indicators are ended because this one callback serves refresh and load-more
        // alike.
        closeProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        // A null or empty page marks the list as having no more data, and this also applies when
        // the very first page is empty.
        if (rankingData.getList() == null || rankingData.getList().size() <= 0) {
            mRecyclerView.setNoMore(true);
        }
        if (mPosition == 1) {
            if (popularityAdapter != null && rankingData.getList() != null) {
                popularityAdapter.addData(pageIndex == 1, rankingData.getList());
            }
            // Only the first page updates the header, so later pages never change the top three.
            if (pageIndex == 1) {
                if (mHeadView == null) initHeadView();
                if (rankingData.getList() != null) {
                    // The header gets at most the first three entries: a 10-item page yields
                    // subList(0, 3), items 0 to 2, while a 2-item page is passed whole. subList
                    // returns a view backed by the page list.
                    List<UserInfoForPopularity> infoList = rankingData.getList().size() > 3 ? rankingData.getList().subList(0, 3) : rankingData.getList();
                    mHeadView.setupView(infoList);
                }
            }
            // The own-ranking panel is refilled on every page, not only the first.
            fillMyRankingData(rankingData);
        } else {
            if (rookieAdapter != null && rankingData.getList() != null) {
                rookieAdapter.addData(pageIndex == 1, rankingData.getList());
            }
            if (pageIndex == 1) {
                if (mRookieHeadView == null) initHeadView();
                if (rankingData.getList() != null) {
                    List<UserInfoForPopularity> infoList = rankingData.getList().size() > 3 ? rankingData.getList().subList(0, 3) : rankingData.getList();
                    mRookieHeadView.setupView(infoList);
                }
            }
            fillMyRookieRankingData(rankingData);
        }
    }


    /**
     * 人气页底部我的排名
     *
     * @param rankingData
     */
    private void fillMyRankingData(PopularityRankingData rankingData) {
        // The rank number is shown only when rank info is present and the rank is positive; for
        // example, myRank 7 shows "7", while a rank of 0 or missing info shows the not-ranked
        // label.
        if (rankingData != null && rankingData.getMyRankInfo() != null && rankingData.getMyRank() > 0) {
            tvRankingNum.setText(rankingData.getMyRank() + "");
        } else {
            tvRankingNum.setText("未上榜");
        }
        UserInfo user = RMApplication.getInstance().getLoginUser();

        showStatus.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The cast requires contentLayout's parent to be a LinearLayout; the panel height is fixed
        // at 80dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = PixelUtils.dip2px(mActivity, 80f);
        contentLayout.setLayoutParams(layoutParams);
        // Text and background colours depend on the mode.
        if (mPosition == 1) {
            tvRankingNum.setTextColor(getResources().getColor(R.color.color_999999));
            tvNickName.setTextColor(getResources().getColor(R.color.color_3f3a3a));
            totalPrice.setTextColor(getResources().getColor(R.color.color_999999));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_fdfbf5));
        } else {
            tvRankingNum.setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            tvNickName.setTextColor(getResources().getColor(R.color.white));
            totalPrice.setTextColor(getResources().getColor(R.color.color_cdffffff));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_0f0f35));
        }
        ivRight.setVisibility(View.VISIBLE);
        if (user != null) {
            // Rent status 0 or 1 overrides any rank set above. The rank returns to the not-ranked
            // label, the price title and trend icon are hidden, and the button broadcasts
            // "action.home_position" with position 3 and then finishes the host activity.
            if (user.getRent() != null && (user.getRent().getStatus() == 0 || user.getRent().getStatus() == 1)) {
                tvRankingNum.setText("未上榜");
                priceTitle.setVisibility(View.GONE);
                totalPrice.setText("请先申请成为空虾达人");
                ivRankingStatus.setVisibility(View.GONE);
                showStatus.setText("成为达人");
                showStatus.setOnClickListener(arg0 -> {
                    Intent intent = new Intent("action.home_position");
                    intent.putExtra("position", 3);
                    mActivity.sendBroadcast(intent);
                    mActivity.finish();
                });
            } else {
                priceTitle.setVisibility(View.VISIBLE);
                if (rankingData != null && rankingData.getMyRankInfo() != null) {
                    // The score is truncated for display, not rounded: 123.9 becomes 123.
                    double total_score = rankingData.getMyRankInfo().getTotal_score();
                    long price = (long) total_score;
                    totalPrice.setText(price + "");
                }
                ivRankingStatus.setVisibility(View.VISIBLE);
                showStatus.setText("冲榜攻略");
                showStatus.setOnClickListener(arg0 -> {
                    Intent intent = new Intent(mActivity, BaseWebViewActivity.class);
                    intent.putExtra("WEB_TITLE", "冲榜攻略");
                    // The strategy page address is built from the shared base, the user's id and
                    // the suffix from RequestUrl; user is captured by the lambda and read when the
                    // button is tapped.
                    intent.putExtra("WEB_URL", Constants.SHARE_URL + "/user/" + user.getUid() + "/priority/page" + RequestUrl.getInstance().makeUrlSuffix());
                    intent.putExtra("WEB_TITLE_RIGHT", "排名规则");
                    intent.putExtra("WEB_TITLE_RIGHT_URL", "https://www.ranking.example/user/priority/rankkx.html");
                    startActivity(intent);
                });
                if (rankingData.getMyRankInfo() != null) {
                    ivRankingStatus.setVisibility(View.VISIBLE);
                    // is_top 1 shows the rise icon and -1 shows the descend icon; any other value
                    // sets the unchanged icon and then hides it.
                    if (rankingData.getMyRankInfo().getIs_top() == 1) {
                        ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise);
                    } else if (rankingData.getMyRankInfo().getIs_top() == -1) {
                        ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend);
                    } else {
                        ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                        ivRankingStatus.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The profile part of the panel comes from the logged-in user and does not depend on the
        // ranking data.
        if (user != null) {
            String avatarUrl = user.getAvatar();
            // 头像人工审核状态为1且有旧头像时,显示旧头像
            if (user.getAvatar_manual_status() == 1
                    && !TextUtils.isEmpty(user.getOld_avatar())) {
                avatarUrl = user.getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mActivity, ciAvatar, avatarUrl, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ciAvatar.setOnClickListener(arg0 -> {
                goRentalDetail(user.getUid());
            });
            tvNickName.setText(user.getNickname());
            // If the user is neither male nor female, the sex flag is hidden.
            if (user.isMale()) {
                ivSex.setImageResource(R.mipmap.ic_man_flag);
            } else if (user.isFemale()) {
                ivSex.setImageResource(R.mipmap.ic_female_flag);
            } else {
                ivSex.setVisibility(View.GONE);
            }
            // The catch covers a missing realname object; the ID badge is shown only for realname
            // status 2.
            try {
                if (user.getRealname().getStatus() == 2) {
                    ivIdCard.setVisibility(View.VISIBLE);
                } else {
                    ivIdCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                ivIdCard.setVisibility(View.GONE);
            }
            ViewUtils.setLevelIcon(tvlevel, user.getLevel());
        }
    }


    /**
     * 冲榜页底部我的排名
     *
     * @param rankingData
     */
    private void fillMyRookieRankingData(PopularityRankingData rankingData) {
        // Reuses the full panel fill, then only decides visibility: the panel starts hidden and is
        // shown if any check below passes.
        fillMyRankingData(rankingData);
        UserInfo user = RMApplication.getInstance().getLoginUser();
        contentLayout.setVisibility(View.GONE);
        if (user != null) {
            // Rent status 0 or 1 always shows the panel, which then holds the apply prompt set by
            // fillMyRankingData.
            if (user.getRent() != null && (user.getRent().getStatus() == 0 || user.getRent().getStatus() == 1)) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                String created_at = "";
                if (user.getRent() != null) {
                    created_at = user.getRent().getCreated_at();
                    // The panel is shown when getMemedaTime of the rent creation date is below 30;
                    // for example, 12 shows it, while 45 leaves it hidden unless the next check
                    // passes.
                    long time = DateUtils.getMemedaTime(created_at);
                    if (time < 30) {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A non-empty query-at date together with getMemedaTime(created_at) equal to 0
                // also shows the panel.
                if (!TextUtils.isEmpty(user.getQueryAtDate()) && DateUtils.getMemedaTime(created_at) == 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 聊天
     *
     * @param sayhi    是否打招呼
     * @param uid      uid
     * @param nickName 昵称
     */
    private void goChat(final boolean sayhi, final String uid, final String nickName) {
        // Nothing happens when FaceUtils.isBan() returns true.
        if (FaceUtils.isBan()) {
            return;
        }
        UserInfo user = RMApplication.getInstance().getLoginUser();
        // A say-hi request goes straight to ChatUtils; otherwise the user's first original photo
        // decides the path.
        if (sayhi) {
            ChatUtils.getInstance().getSayHiDialogStatus(uid, nickName);
        } else {
            boolean faceVerify = false;
            // faceVerify is true only when the first original photo has face detect status 1 or 2;
            // with no user or no photos it stays false, and the chat goes straight to ChatUtils.
            if (user != null && user.getOriginalPhotos() != null && !user.getOriginalPhotos().isEmpty()
                    && (user.getOriginalPhotos().get(0).getFaceDetectStatus() == 2
                    || user.getOriginalPhotos().get(0).getFaceDetectStatus() == 1)) {
                faceVerify = true;
            }
            if (faceVerify) {
                // With faceVerify set, avatar manual status 1 and an old avatar lead to ChatUtils;
                // status 1 without an old avatar only shows a notice dialog with empty handlers.
                if (user.getAvatar_manual_status() == 1) {
                    if (TextUtils.isEmpty(user.getOld_avatar())) {
                        DialogUtils.createDialog(mActivity, getString(R.string.mildly_tip),
                                getString(R.string.chat_permissions), "", "知道了", true,
                                arg0 -> {
                                }, (DialogUtils.OnDiaLogCancelClickListener) arg0 -> {
                                });
                    } else {
                        ChatUtils.getInstance().getSayHiDialogStatus(uid, nickName);
                    }
                } else {
                    // Any other manual status shows a dialog whose confirm button opens
                    // RegisterThreeFragmentActivity to upload just an avatar, passing this class's
                    // simple name as come_from; cancel does nothing.
                    DialogUtils.createDialog(mActivity, getString(R.string.pd_chat_permissions), "", "去上传", "取消", false, arg0 -> {
                        Intent intent = new Intent(mActivity, RegisterThreeFragmentActivity.class);
                        intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                        intent.putExtra("come_from", getClass().getSimpleName());
                        startActivity(intent);
                    }, (DialogUtils.OnDiaLogCancelClickListener) arg0 -> {
                    });
                }
            } else {
                ChatUtils.getInstance().getSayHiDialogStatus(uid, nickName);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}
