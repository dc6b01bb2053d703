/*
 * Shows a paged leaderboard of users in a pull-to-refresh list, plus a fixed bar with the
 * logged-in user's own rank. Loading goes through the presenter. Page 1 first asks for the user's
 * own rank, and that callback then asks for the first list page. Later pages come from load-more.
 * The presenter answers through fillMyTyrantRanking, fillTyrantRankingData, setUserShow or
 * requestError, and these share pageIndex, isLoadingMore and dataList. Avatar and chat taps in the
 * header view or the rows open a user's details, or start a chat once the login user's photo
 * status has been checked.
 */
package com.selrelix.kongxia.mvp.view.tyrant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.adapter.TyrantRankingAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.MyTyranRankingBean;
import com.selrelix.kongxia.model.bean.TyranRankingbean;
import com.selrelix.kongxia.model.bean.TyrantRankingListBean;
import com.selrelix.kongxia.model.bean.TyrantRankingSettingBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.TyrantRankingMvpView;
import com.selrelix.kongxia.mvp.presenter.TyranRankingPresenter;
import com.selrelix.kongxia.mvp.view.tyrant.TyrantMyRankingDetailActivity;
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

/**
 * Acts as the presenter's view, as the list's refresh and load-more listener, and as the click
 * listener for the own-rank bar.
 */
public class TyrankRankingFragment extends BaseFragment implements TyrantRankingMvpView, XRecyclerView.LoadingListener, View.OnClickListener {

    private View view;
    private Activity mActivity;
    private TyranRankingPresenter mPresenter;
    private XRecyclerView mRecyclerView;
    /**
     * Page number of the last list request, starting at 1. onLoadMore raises it before the
     * request, and requestError lowers it again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * True only while a load-more request is pending, so requestError knows whether to step the
     * page back.
     */
    private boolean isLoadingMore;
    private int overallXScroll = 0;
    private int height =500;
    private TyrantRankingAdapter mAdapter;
    private TyrantRankingHeadView mHeadView;
    /**
     * Rows loaded so far, kept alongside the adapter so setUserShow can find the user's own row
     * and resend the whole list.
     */
    private List<TyranRankingbean> dataList = new ArrayList<>();
    /**
     * The user's rank from the last own-rank result, or -1 while none is known. It is used as a
     * 1-based position in dataList.
     */
    private int myRankingNum = -1;
    /**
     * Uid of the logged-in user. It stays null when nobody is logged in, and it is sent with every
     * presenter request.
     */
    private  String uid;

    private TextView priceTitle;
    private TextView totalPrice;
    private ImageView ivRight;
    private RelativeLayout contentLayout;
    private TextView tvRankingNum;
    private CircularImage ciAvatar;
    private TextView tvNickName;
    private ImageView ivSex;
    private ImageView ivIdCard;
    private TextView tvlevel;
    private TextView showStatus;
    /**
     * True when the last own-rank result had data, meaning the user is on the board. It decides
     * what a tap on the status button does.
     */
    private boolean isExitRanking;
    /**
     * True when the last rank_show was -1. The status button then shows the hide text, and a tap
     * sends 1.
     */
    private boolean rankingStatus;
    private ImageView ivRankingStatus;
    private RelativeLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_tyrant_ranking, null);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached before the other init steps because the layout manager, the
        // header view and the dialogs need it as a context.
        mActivity = getActivity();
        // Views are found first, then the list is set up, then the header is added to it, since
        // each step uses the one before.
        findViews();
        mPresenter = new TyranRankingPresenter(this);
        initRecyclerView();
        initHeadView();
        UserInfo info = RMApplication.getInstance().getLoginUser();
        if (info != null) {
            uid = info.getUid();
        }
        // The dialog stays up until a list page arrives or a request fails; fillMyTyrantRanking
        // does not close it.
        showProgressDialog(null);
        Log.e("devtag", "onActivityCreate");
        getTyrantRankingData();
        // Listeners are attached after the adapter and header view exist, so both get the avatar
        // and chat callbacks.
        initListener();
    }

    /**
     * Reads from the view inflated in onCreateView, so it must run after that.
     */
    private void findViews() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        tvRankingNum = view.findViewById(R.id.ranking_num);   //排行
        ciAvatar = view.findViewById(R.id.avatar);
        tvNickName = view.findViewById(R.id.nick_name);
        ivSex = view.findViewById(R.id.img_sex);
        ivIdCard = view.findViewById(R.id.img_id_card);
        tvlevel = view.findViewById(R.id.tv_item_fast_chat_level);
        priceTitle = view.findViewById(R.id.price_title);
        totalPrice = view.findViewById(R.id.total_price);
        showStatus = view.findViewById(R.id.tv_private_chat);
        ivRight = view.findViewById(R.id.iv_right);
        contentLayout = view.findViewById(R.id.content);
        ivRankingStatus = view.findViewById(R.id.ranking_status);
        titleLayout = view.findViewById(R.id.rl_tyrant_title);

        titleLayout =  view.findViewById(R.id.rl_tyrant_title);
    }

    private void initListener() {
        showStatus.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        if (this.mHeadView != null) {
            // Header and rows share the same two actions: an avatar tap opens the user's details
            // and a chat tap goes through goChat.
            this.mHeadView.setAvatarClickListener(new TyrantRankingHeadView.OnAvatarClickListener() {
                public void onAvatarClick(String uid) {
                    TyrankRankingFragment.this.goRentalDetail(uid);
                }

                public void onChat(boolean isSayHi, String uid, String avatar) {
                    TyrankRankingFragment.this.goChat(isSayHi, uid, avatar);
                }
            });
        }
        if (this.mAdapter != null) {
            this.mAdapter.setAvatarClickListener(new TyrantRankingAdapter.OnAvatarClickListener() {
                public void onAvatarClick(String uid) {
                    TyrankRankingFragment.this.goRentalDetail(uid);
                }

                public void onChat(boolean isSayHi, String uid, String avatar) {
                    TyrankRankingFragment.this.goChat(isSayHi, uid, avatar);
                }
            });
        }
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);///开启加载更多
        mRecyclerView.setPullRefreshEnabled(true);///开启下拉刷新
        mRecyclerView.setLoadingListener(this);///监听
        // The footer shows the refreshing text while loading, and the end hint on a new line once
        // setNoMore(true) is set.
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing), "\n"+getResources().getString(R.string.recycler_view_end_foot_hint));
        mRecyclerView.getDefaultRefreshHeaderView();
        // Reuses an adapter that already exists, so its rows are kept.
        if(mAdapter == null) {
            mAdapter = new TyrantRankingAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initHeadView() {
        mHeadView = new TyrantRankingHeadView(mActivity);
        // Added as a list header so it scrolls with the rows.
        mRecyclerView.addHeaderView(mHeadView);
    }

    private void getTyrantRankingData(){
        // Page 1 starts with the user's own rank, and the first list page is then requested from
        // fillMyTyrantRanking, so a refresh reloads both. Later pages ask for the list only.
        if (pageIndex==1){
            mPresenter.getMyRanking(uid);//我的排名
        }else{
            mPresenter.getRanking(uid,pageIndex);//榜单排名
        }

    }

    @Override
    public void fillTyrantRankingData(TyrantRankingListBean bean) {
        // These resets run before any check, so the spinners stop whether or not the result has
        // data.
        isLoadingMore = false;
        closeProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        if (bean != null && bean.getData() != null ) {

            if(mAdapter == null) {
                mAdapter = new TyrantRankingAdapter();
            }
            if (mHeadView == null) {
                initHeadView();
            }
            // Page 1 replaces everything: dataList is cleared, the header gets the new rows, and
            // the adapter is told to replace its contents.
            if (pageIndex == 1) {
                dataList.clear();
                dataList.addAll(bean.getData());

                mHeadView.setupView(bean.getData());
            } else {
                dataList.addAll(bean.getData());
            }
            if (bean.getData() != null ) {
                mAdapter.addData(pageIndex ==1,bean.getData());
                // Load-more turns off only when a page is empty, or when page 1 has fewer than 10
                // rows. Example: page 1 with 7 rows stops, while page 1 with 10 rows or page 3
                // with 4 rows keeps load-more on.
                boolean endOfPage = false;
                if ( bean.getData().size()>0 ) {
                    if (pageIndex != 1 || !(bean.getData().size() < 10)) {
                        endOfPage = false;
                    } else {
                        endOfPage = true;
                    }
                } else {
                        endOfPage = true;
                }
                if (endOfPage) {//没有更多
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.setNoMore(false);
                }
            }
        } else {
            // A missing result or missing data also turns load-more off.
            mRecyclerView.setNoMore(true);
        }

    }

    /**
     * 我的排名回显
     */
    @Override
    public void fillMyTyrantRanking(MyTyranRankingBean bean) {
        // This is where the first list page is requested after the first load or a refresh. On
        // other pages nothing more is fetched.
        if (pageIndex == 1) {
            mPresenter.getRanking(uid,pageIndex);//榜单排名
        }
        // The bar is set to the ranked style first. The unranked branch below then removes the
        // button background.
        ivRight.setVisibility(View.VISIBLE);
        showStatus.setBackground(getResources().getDrawable(R.drawable.bg_circle_yellow));
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_fdfbf5));
        if (bean.getData() != null) {    //有排名
            isExitRanking = true;
            priceTitle.setVisibility(View.VISIBLE);
            tvRankingNum.setText(""+bean.getData().getRank_num());
            totalPrice.setText(""+bean.getData().getTotalPrice());
            LinearLayout.LayoutParams s = (LinearLayout.LayoutParams) (showStatus).getLayoutParams();
            s.setMarginEnd(PixelUtils.dip2px(mActivity, 20.0f));
            ivRankingStatus.setVisibility(View.VISIBLE);
            // is_up 1 shows the rise icon, -1 shows the descend icon, and any other value hides
            // the icon.
            if (bean.getData().getIs_up() == 1) {     //排名上升

                ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise);
            }else if (bean.getData().getIs_up() == -1){  //排名下降
                ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend);
            }else {
                ivRankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                ivRankingStatus.setVisibility(View.GONE);
            }
            // rank_show -1 sets rankingStatus and labels the button with the hide text. Any other
            // value labels it with the show text.
            if (bean.getData().getRank_show() == -1) {//是否上榜
                rankingStatus = true;
                showStatus.setText(getResources().getString(R.string.tyrant_ranking_to_hide));
            }else {
                rankingStatus = false;
                showStatus.setText(getResources().getString(R.string.tyrant_ranking_to_show));
            }
            // Saved so setUserShow can find this user's row. For example, rank 3 is dataList index
            // 2.
            myRankingNum = bean.getData().getRank_num();
        }else { //未上榜
            // Without data the user has no rank. The bar shows the listing hint, and the button
            // becomes plain text with an 8dp end margin instead of 20dp.
            isExitRanking = false;
            priceTitle.setVisibility(View.GONE);
            totalPrice.setText(getResources().getString(R.string.one_yuan_can_be_listed));
            showStatus.setBackground(null);
            showStatus.setText(getResources().getString(R.string.strategy_to_hit_list));
            LinearLayout.LayoutParams s = (LinearLayout.LayoutParams) (showStatus).getLayoutParams();
            s.setMarginEnd(PixelUtils.dip2px(mActivity, 8.0f));
            showStatus.setLayoutParams(s);
            ivRankingStatus.setVisibility(View.GONE);
        }
        //用户信息
        UserInfo user = RMApplication.getInstance().getLoginUser();
        if (user != null){
            String userAvatar = user.getAvatar();
            // When avatar_manual_status is 1 and an old avatar exists, the old avatar is shown
            // instead of the current one.
            if (user.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(user.getOld_avatar())) {
                userAvatar = user.getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mActivity, ciAvatar, userAvatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            tvNickName.setText(user.getNickname());
            // A user who is neither male nor female gets no sex icon.
            if (user.isMale()) {
                ivSex.setImageResource(R.mipmap.ic_man_flag);
            }else if (user.isFemale()) {
                ivSex.setImageResource(R.mipmap.ic_female_flag);
            }else {
                ivSex.setVisibility(View.GONE);
            }
            // The badge shows only for real-name status 2. A null along the getRealname chain
            // throws NullPointerException, which is caught and also hides the badge.
            try {
                if (user.getRealname().getStatus() == 2){
                    ivIdCard.setVisibility(View.VISIBLE);
                } else {
                    ivIdCard.setVisibility(View.GONE);
                }
            }catch (  NullPointerException e ){
                ivIdCard.setVisibility(View.GONE);
            }
            ViewUtils.setLevelIcon(tvlevel,user.getLevel());
        }
    }
    /**
     * Ends the progress dialog and the refresh and load-more spinners. Rows already shown are kept.
     * A failed load-more steps the page back so the same page is asked for again.
     */
    @Override
    public void requestError() {
        closeProgressDialog();
        if (isLoadingMore) {
            isLoadingMore = false;
            pageIndex--;
        }
        if (mRecyclerView!=null) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setUserShow(TyrantRankingSettingBean bean,int showFlag) {
        // Runs only when the user's rank falls inside the rows loaded so far. Example: rank 12
        // with 20 rows loaded uses dataList index 11, while rank 25 with 20 rows does nothing.
        if(myRankingNum != -1 && myRankingNum <= dataList.size()) {
            TyranRankingbean dataBean = dataList.get(myRankingNum-1);
            if (bean != null && bean.getData() != null){
                if (!TextUtils.isEmpty(bean.getData().getUid())){
                    // The row changes only if its uid matches the uid in the result. It then gets
                    // the new show flag and user info.
                    if (bean.getData().getUid().equals(dataBean.getUserInfo().getUid())) {
                        dataBean.setRank_show(showFlag);
                        dataBean.setUserInfo(bean.getData());
                    }
                }
            }
            // The whole list is sent with replace set, so the adapter redraws every loaded row.
            mAdapter.addData(true, dataList);
        }
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 also clears isLoadingMore, so a later error does not step the page
        // back.
        pageIndex =1;
        isLoadingMore = false;
        Log.e("devtag", "onRefresh");
        getTyrantRankingData();
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is raised before the request, and requestError lowers it again if this request
        // fails.
        pageIndex++;
        isLoadingMore = true;
        Log.e("devtag", "onLoadMore");
        getTyrantRankingData();
    }

    @Override
    public void onClick(View v) {
        // The detail intent is built on every click but only started in the content case.
        Intent intent = new Intent(mActivity, TyrantMyRankingDetailActivity.class);
        switch (v.getId()){
            // Ranked users toggle their visibility: rankingStatus true sends 1, and false sends
            // -1. Unranked users reach no break here and fall into the content case, which opens
            // the detail screen.
            case R.id.tv_private_chat: //显示or 隐藏
                if (isExitRanking) {
                    mPresenter.settingUserShowTyrantRanking(uid,!rankingStatus ? -1 : 1);
                    break;
                }

            case R.id.content:
                // no_exit_ranking tells the detail screen that the user has no rank.
                if (!isExitRanking) {
                    intent.putExtra("no_exit_ranking", true);
                }
                startActivity(intent);
                break;

        }
    }

        @Override
        public void onPause() {
            // The title background is set back to fully opaque, alpha 255, when the fragment
            // pauses.
            if (titleLayout != null && titleLayout.getBackground() != null) {
                titleLayout.getBackground().setAlpha(255);
            }
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Same reset as onPause, for when the fragment is destroyed.
            if (titleLayout != null && titleLayout.getBackground() != null) {
                titleLayout.getBackground().setAlpha(255);
            }
            super.onDestroy();
        }

        /**
         * Opens the user's details, passing the uid as USER_ID.
         */
        private void goRentalDetail(String id) {
            Intent intent = new Intent(mActivity, RentalDetailsActivity.class);
            intent.putExtra("USER_ID", id);
            startActivity(intent);
        }

        private void goChat(boolean sayHi, String mImId, String avatar) {
            // Returns at once when FaceUtils reports a ban. A say-hi tap then goes straight to the
            // say-hi dialog, and a chat tap first checks the login user's photo.
            if (FaceUtils.isBan()) {
                return;
            }
            boolean flag = true;
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (sayHi) {
                ChatUtils.getInstance().getSayHiDialogStatus(mImId, avatar);
            } else {
                // With no logged-in user or no original photo, it goes straight to the say-hi
                // dialog. Face-detect status 1 or 2 leads to the avatar checks, any other status
                // goes straight to the say-hi dialog.
                if (loginUser == null || loginUser.getOriginalPhotos() == null || loginUser.getOriginalPhotos().isEmpty()
                        || loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() !=2 && loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() !=1) {
                    flag = false;
                }
                if (flag) {
                    // With avatar status 1, chat goes ahead only if an old avatar exists.
                    // Otherwise a tip dialog is shown whose buttons do nothing.
                    if (loginUser.getAvatar_manual_status() == 1) {
                        if (TextUtils.isEmpty(loginUser.getOld_avatar())) {
                            DialogUtils.createDialog(mActivity, getString(R.string.mildly_tip), getString(R.string.chat_permissions), "", "知道了", true, view -> {
                            }, new DialogUtils.OnDiaLogCancelClickListener() {
                                public void onDialogCancelClick(View view) {
                                }
                            });
                        } else {
                            ChatUtils.getInstance().getSayHiDialogStatus(mImId, avatar);
                        }
                    } else {
                        // Any other avatar status shows a dialog whose confirm button opens the
                        // avatar upload screen with JUST_AVATAR. It also passes this fragment's
                        // simple class name as come_from.
                        DialogUtils.createDialog(mActivity, getString(R.string.pd_chat_permissions), "", "去上传", "取消", false, view -> {
                            Intent intent = new Intent(mActivity, RegisterThreeFragmentActivity.class);
                            intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                            intent.putExtra("come_from", TyrankRankingFragment.this.getClass().getSimpleName());
                            TyrankRankingFragment.this.startActivity(intent);
                        }, new DialogUtils.OnDiaLogCancelClickListener() {
                            public void onDialogCancelClick(View view) {
                            }
                        });
                    }
                } else {
                    ChatUtils.getInstance().getSayHiDialogStatus(mImId, avatar);
                }
            }
        }

}
