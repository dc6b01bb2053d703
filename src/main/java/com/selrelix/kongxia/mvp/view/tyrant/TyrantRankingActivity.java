/*
 * Shows a paged ranking list in an XRecyclerView with a header view, plus a bottom panel for the
 * logged-in user's own entry. initDataBeforeComponents builds the presenter, list and header, then
 * calls refresh(). This reaches onRefresh and getTyrantRankingData. Page 1 first asks for the
 * user's own ranking, and fillMyTyrantRanking then requests list page 1; later pages go straight
 * to getRanking. Results arrive in fillTyrantRankingData, and failures arrive in requestError.
 * These methods share pageIndex, loadingMore, dataList and the own-ranking flags, and the title
 * bar's background alpha follows the scroll distance.
 */
package com.selrelix.kongxia.mvp.view.tyrant;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.adapter.TyrantRankingAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.bean.MyTyranRankingBean;
import com.selrelix.kongxia.model.bean.TyranRankingbean;
import com.selrelix.kongxia.model.bean.TyrantRankingListBean;
import com.selrelix.kongxia.model.bean.TyrantRankingSettingBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.TyrantRankingMvpView;
import com.selrelix.kongxia.mvp.presenter.TyranRankingPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.tyrantheadview.TyrantRankingHeadView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TyrantRankingActivity extends BaseViewActivityWithTitleBar implements TyrantRankingMvpView,
        XRecyclerView.LoadingListener, View.OnClickListener {

    @BindView(R.id.recycler_view)
    XRecyclerView mRecyclerView;

    @BindView(R.id.ranking_num)
    TextView tvRankingNum;

    @BindView(R.id.avatar)
    CircularImage ciAvatar;

    @BindView(R.id.nick_name)
    TextView tvNickName;

    @BindView(R.id.img_sex)
    ImageView ivSex;

    @BindView(R.id.img_id_card)
    ImageView ivIdCard;

    @BindView(R.id.tv_item_fast_chat_level)
    TextView tvlevel;

    @BindView(R.id.price_title)
    TextView priceTitle;

    @BindView(R.id.total_price)
    TextView totalPrice;

    @BindView(R.id.tv_private_chat)
    TextView showStatus;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.content)
    RelativeLayout contentLayout;

    /**
     * True when the own-ranking response carried data, meaning the user is on the list; onClick
     * uses it to choose between toggling visibility and opening the detail screen.
     */
    private boolean isExitRanking;
    /**
     * True when the server reported rank_show == -1; onClick sends the opposite status from this
     * flag.
     */
    private boolean rankingStatus;

    private TyranRankingPresenter mPresenter;
    private TyrantRankingAdapter mAdapter;

    @BindView(R.id.ranking_status)
    ImageView ivRankingStatus;


    /**
     * The page counter is 1-based, and a value of 1 means a full reload that replaces the list.
     */
    private int pageIndex = 1;
    /**
     * Set only by onLoadMore, so that requestError knows to undo the page increment.
     */
    private boolean loadingMore;
    private String uid;
    /**
     * Running sum of the vertical dy deltas from the scroll listener; it drives the title bar
     * alpha.
     */
    private int overallXScroll = 0;

    @BindView(R.id.rl_tyrant_title)
    RelativeLayout titleLayout;

    /**
     * Fallback header height in pixels, used until the posted measurement in initListener replaces
     * it.
     */
    private int height = 500;

    private TyrantRankingHeadView mHeadView;

    /**
     * Holds every row loaded so far across pages; setUserShow indexes it by the user's rank.
     */
    private List<TyranRankingbean> dataList = new ArrayList<>();
    /**
     * -1 means the user has no known rank; otherwise it holds the 1-based rank from
     * fillMyTyrantRanking.
     */
    private int myRankingNum = -1;

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tyrant_ranking;
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initComponents() {
        initListener();
    }

    /**
     * 初始化组件内资源
     */
    @Override
    protected void initDataBeforeComponents() {
        // The title bar starts fully transparent over the header, and the scroll listener raises
        // its alpha from here.
        titleLayout.getBackground().setAlpha(0);
        setTxtTitle(getResources().getString(R.string.nationwide_tyrant_ranking));
        showBack();
        mPresenter = new TyranRankingPresenter(this);
        initRecyclerView();
        initHeadView();
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        // refresh() fires onRefresh through the listener set in initRecyclerView, so the list must
        // be set up before this call.
        showLoadingDialog();
        mRecyclerView.refresh();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setFootViewText(
                this.getResources().getString(R.string.refreshing),
                "\n" + this.getResources().getString(R.string.recycler_view_end_foot_hint)
        );
        // Tints the pull-to-refresh header so it matches the title bar colour.
        mRecyclerView.getDefaultRefreshHeaderView().setBackgroundColor(getResources().getColor(R.color.title_bg));

        if (mAdapter == null) {
            mAdapter = new TyrantRankingAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initHeadView() {
        mHeadView = new TyrantRankingHeadView(this);
        // Registering the header as a list header makes it scroll together with the rows.
        mRecyclerView.addHeaderView(mHeadView);
    }

    private void initListener() {
        showStatus.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // The header and the adapter forward the same callbacks into goRentalDetail and goChat,
        // passing the arguments in their original order.
        if (mHeadView != null) {
            mHeadView.setAvatarClickListener(new TyrantRankingHeadView.OnAvatarClickListener() {
                @Override
                public void onAvatarClick(String userID) {
                    goRentalDetail(userID);
                }

                @Override
                public void onChat(boolean isMyself, String hunID, String uid) {
                    goChat(isMyself, hunID, uid);
                }
            });
        }
        if (mAdapter != null) {
            mAdapter.setAvatarClickListener(new TyrantRankingAdapter.OnAvatarClickListener() {
                @Override
                public void onAvatarClick(String userID) {
                    goRentalDetail(userID);
                }

                @Override
                public void onChat(boolean isMyself, String hunID, String uid) {
                    goChat(isMyself, hunID, uid);
                }
            });
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with height 500: at 250 the scale is 0.5 and the alpha is 127; at 600
                // the alpha is clamped to 255; at 0 or below the bar stays transparent.
                overallXScroll = overallXScroll + dy;
                if (overallXScroll <= 0) {
                    titleLayout.getBackground().setAlpha(0);//透明
                } else if (overallXScroll <= height) {
                    //滑动距离小于头部高度时，背景透明度渐变
                    float scale = (float) overallXScroll / height;
                    float alpha = (255 * scale);
                    titleLayout.getBackground().setAlpha((int) alpha);
                } else {
                    //滑动距离大于头部高度时，背景不透明
                    titleLayout.getBackground().setAlpha(255);
                }
            }
        });

        // post runs after layout, so this replaces the 500 fallback with the header's real height.
        // initListener also dereferences mHeadView here, so initHeadView must have run first.
        mHeadView.post(() -> height = mHeadView.getHeight());

    }

    private void getTyrantRankingData() {
        // On page 1 the list request is chained from fillMyTyrantRanking, so the own-ranking
        // request and the list request run one after the other.
        if (pageIndex == 1) {
            //获取我的排名
            mPresenter.getMyRanking(uid);
        } else {
            mPresenter.getRanking(uid, pageIndex);
        }
    }

    /**
     * 请求数据返回
     *
     * @param bean 数据内容
     */
    @Override
    public void fillTyrantRankingData(TyrantRankingListBean bean) {
        // Both the refresh indicator and the load-more indicator are stopped, whichever of the two
        // started this request.
        hideLoadingDialog();
        loadingMore = false;
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        if (bean != null && bean.getData() != null) {
            if (mAdapter == null) {
                mAdapter = new TyrantRankingAdapter();
            }
            if (mHeadView == null) {
                initHeadView();
            }
            // On page 1, dataList is replaced and the header receives the same rows; later pages
            // are appended.
            if (pageIndex == 1) {
                dataList.clear();
                dataList.addAll(bean.getData());
                mHeadView.setupView(bean.getData());
            } else {
                dataList.addAll(bean.getData());
            }

            if (bean.getData() != null) {
                mAdapter.addData(pageIndex == 1, bean.getData());
                // An empty page always ends paging. On page 1, fewer than 10 rows also ends it:
                // for example, 7 rows sets noMore. A later page with any rows keeps paging open
                // until a request returns 0 rows.
                boolean noMore = !(bean.getData().size() > 0 && (pageIndex != 1 || bean.getData().size() >= 10));
                if (noMore) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.setNoMore(false);
                }
            }
        } else {
            // A null bean or null data also stops further load-more attempts.
            mRecyclerView.setNoMore(true);
        }
    }

    /**
     * 获取我的排名返回
     *
     * @param bean 数据内容
     */
    @Override
    public void fillMyTyrantRanking(MyTyranRankingBean bean) {
        // Requests list page 1 only while still on page 1, completing the chain started in
        // getTyrantRankingData.
        if (pageIndex == 1) {
            // 获取排行榜
            mPresenter.getRanking(uid, pageIndex);
        }
        // These styles are applied whether or not the user is on the list; the branch below
        // adjusts them.
        ivRight.setVisibility(View.VISIBLE);
        showStatus.setBackground(getResources().getDrawable(R.drawable.bg_circle_yellow));
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_fdfbf5));
        // Non-null data means the user has a place on the list.
        if (bean.getData() != null) {
            isExitRanking = true;
            priceTitle.setVisibility(View.VISIBLE);
            tvRankingNum.setText(bean.getData().getRank_num() + "");
            totalPrice.setText(bean.getData().getTotalPrice() + "");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showStatus.getLayoutParams();
            layoutParams.setMarginEnd(PixelUtils.dip2px(this, 20));

            ivRankingStatus.setVisibility(View.VISIBLE);
            // An is_up value of 1 shows the rise icon and -1 shows the descend icon; any other
            // value hides the indicator.
            if (bean.getData().getIs_up() == 1) {
                ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise);
            } else if (bean.getData().getIs_up() == -1) {
                ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend);
            } else {
                ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                ivRankingStatus.setVisibility(View.GONE);
            }

            // A rank_show of -1 labels the button with the hide text; any other value labels it
            // with the show text.
            if (bean.getData().getRank_show() == -1) {
                rankingStatus = true;
                showStatus.setText(getResources().getString(R.string.tyrant_ranking_to_hide));
            } else {
                rankingStatus = false;
                showStatus.setText(getResources().getString(R.string.tyrant_ranking_to_show));
            }
            // Kept so that setUserShow can find this user's row as dataList[rank - 1].
            myRankingNum = bean.getData().getRank_num();
        } else {
            // Off the list, the panel shows the listing prompt instead of a price, the button
            // loses its background, and its end margin shrinks to 8dp.
            isExitRanking = false;
            priceTitle.setVisibility(View.GONE);
            totalPrice.setText(getResources().getString(R.string.one_yuan_can_be_listed));
            showStatus.setBackground(null);
            showStatus.setText(getResources().getString(R.string.strategy_to_hit_list));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showStatus.getLayoutParams();
            layoutParams.setMarginEnd(PixelUtils.dip2px(this, 8));
            showStatus.setLayoutParams(layoutParams);
            ivRankingStatus.setVisibility(View.GONE);
        }

        // The avatar, name, sex and level come from the locally stored login user, not from the
        // ranking response.
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            String imageUrl = userInfo.getAvatar();
            // With avatar_manual_status 1 and a non-empty old avatar, the old avatar is shown
            // instead of the current one.
            if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                imageUrl = userInfo.getOld_avatar();
            }

            ImageLoadUtil.getInstance().loadImageWithUrl(this, ciAvatar, imageUrl, R.mipmap.default_photo, R.mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType.centerCrop);
            tvNickName.setText(userInfo.getNickname());

            if (userInfo.isMale()) {
                ivSex.setImageResource(R.mipmap.ic_man_flag);
            } else if (userInfo.isFemale()) {
                ivSex.setImageResource(R.mipmap.ic_female_flag);
            } else {
                ivSex.setVisibility(View.GONE);
            }

            // A realname status of 2 shows the ID badge; a null realname object is caught below
            // and also hides the badge.
            try {
                if (userInfo.getRealname().getStatus() == 2) {
                    ivIdCard.setVisibility(View.VISIBLE);
                }else {
                    ivIdCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                ivIdCard.setVisibility(View.GONE);
            }

            ViewUtils.setLevelIcon(tvlevel, userInfo.getLevel());
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void requestError() {
        hideLoadingDialog();
        // A failed load-more steps the page back. Example: onLoadMore moves pageIndex from 2 to 3,
        // the request fails, and pageIndex returns to 2, so the next pull asks for page 3 again.
        if (loadingMore) {
            pageIndex--;
            loadingMore = false;
        }
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * 设置上榜或者隐藏
     *
     * @param userBean 设置后后台返回值
     * @param status   排名状态
     */
    @Override
    public void setUserShow(TyrantRankingSettingBean userBean, int status) {

        // The rank is 1-based, so rank 4 reads dataList[3]; the update runs only when that row has
        // already been loaded.
        if (myRankingNum != -1 && myRankingNum <= dataList.size()) {
            TyranRankingbean rankingbean = dataList.get(myRankingNum - 1);
            if (userBean != null && userBean.getData() != null && !TextUtils.isEmpty(userBean.getData().getUid())) {
                // The row is changed only when the returned uid matches the uid stored on the row
                // at the user's rank.
                if (userBean.getData().getUid().equals(rankingbean.getUserInfo().getUid())) {
                    rankingbean.setRank_show(status);
                    rankingbean.setUserInfo(userBean.getData());
                }
            }
            // The whole loaded list is resubmitted with the first-page flag, whether or not the
            // row was changed.
            mAdapter.addData(true, dataList);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to page 1 sends the next request through the own-ranking path first.
        pageIndex = 1;
        loadingMore = false;
        getTyrantRankingData();
    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; requestError undoes this if the request fails.
        pageIndex++;
        loadingMore = true;
        getTyrantRankingData();
    }

    /**
     * 前往我的排名或设置上榜或隐藏接口
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        // Tapping the button while on the list toggles visibility without leaving the screen:
        // rankingStatus false sends -1, and true sends 1. Tapping the panel, or tapping the button
        // while off the list, opens the detail screen. Any other id does nothing.
        Intent intent = new Intent(this, TyrantMyRankingDetailActivity.class);
        switch (view.getId()) {
            case R.id.tv_private_chat:
                if (isExitRanking) {
                    int status;
                    if (!rankingStatus) {
                        status = -1;
                    } else {
                        status = 1;
                    }
                    mPresenter.settingUserShowTyrantRanking(uid, status);
                    return;
                }
                break;

            case R.id.content:
                break;

            default:
                return;
        }

        // Tells the detail screen to show its state for a user who is not on the list.
        if (!isExitRanking) {//我的排名详情置为无上榜状态
            intent.putExtra("no_exit_ranking", true);
        }
        startActivity(intent);

    }

    @Override
    protected void onPause() {
        // Leaves the title background fully opaque when the screen is paused, instead of at
        // whatever scroll-driven alpha it last had.
        if (titleLayout != null && titleLayout.getBackground() != null) {
            titleLayout.getBackground().setAlpha(255);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Applies the same opaque reset when the screen is destroyed.
        if (titleLayout != null && titleLayout.getBackground() != null) {
            titleLayout.getBackground().setAlpha(255);
        }
        super.onDestroy();
    }

    /**
     * 前往头像详情
     *
     * @param userID uid
     */
    private void goRentalDetail(String userID) {
        Intent intent = new Intent(this, RentalDetailsActivity.class);
        // The target screen reads the user id from the "USER_ID" extra.
        intent.putExtra("USER_ID", userID);
        startActivity(intent);
    }

    /**
     * 打招呼
     *
     * @param isHey    true 打招呼，false 聊天
     * @param hunterId 聊天发送的对象的id
     * @param nickname 聊天发送对象的名称
     */
    private void goChat(boolean isHey, String hunterId, String nickname) {
        // Banned users get no chat action at all.
        if (FaceUtils.isBan()) {
            return;
        }
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        // Callers pass their isMyself flag as isHey, so true goes straight to the say-hi flow.
        if (isHey) {
            ChatUtils.getInstance().getSayHiDialogStatus(hunterId, nickname);
        } else {
            // Reads the first original photo; with no logged-in user or no photo it goes straight to
            // the greeting. Face detect status 1 or 2 counts as having a photo.
            boolean isHasPhoto = userInfo != null && userInfo.getOriginalPhotos() != null && !userInfo.getOriginalPhotos().isEmpty()
                    && (userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 2 || userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 1);
            if (isHasPhoto) {
                // With a photo and avatar_manual_status 1, the say-hi flow runs only if an old
                // avatar exists; otherwise a tip dialog with no-op buttons is shown.
                if (userInfo.getAvatar_manual_status() == 1) {
                    if (TextUtils.isEmpty(userInfo.getOld_avatar())) {
                        DialogUtils.createDialog(this, getString(R.string.mildly_tip), getString(R.string.chat_permissions), "", "知道了",
                                true, v1 -> {

                                }, (DialogUtils.OnDiaLogCancelClickListener) v -> {

                                });
                    } else {
                        ChatUtils.getInstance().getSayHiDialogStatus(hunterId, nickname);
                    }
                } else {
                    // With a photo but any other manual status, a dialog is shown whose confirm
                    // button opens the avatar upload screen in JUST_AVATAR mode, tagged with this
                    // class's simple name.
                    DialogUtils.createDialog(this, getString(R.string.pd_chat_permissions), "", "去上传", "取消",
                            false, v1 -> {
                                Intent intent = new Intent(this, RegisterThreeFragmentActivity.class);
                                intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                                intent.putExtra("come_from", this.getClass().getSimpleName());
                                startActivity(intent);
                            }, (DialogUtils.OnDiaLogCancelClickListener) v -> {

                            });
                }
            } else {
                // Users without a qualifying first photo go straight to the say-hi flow.
                ChatUtils.getInstance().getSayHiDialogStatus(hunterId, nickname);
            }
        }
    }
}
