/*
 * Shows a full-screen, swipeable pager of the videos passed in the MEMEDA_LIST extra. Entries of
 * type "group" are skipped, and their original positions are remembered so that SELECT_INDEX can
 * be mapped onto the filtered list. Each page selection broadcasts "action.moment_play" with the
 * position, and reaching the last page requests the next batch from a source chosen by TYPE_ID;
 * non-group items from the answer are appended in onGetTrendListSuccess. A receiver registered in
 * onStart and removed in onDestroy handles "action.moment_list_type" commands to advance, close or
 * drop the current video. The static currentIndex is shared and is reset to 0 on destroy.
 */
package com.selrelix.kongxia.activity.moment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.VideoFragmentAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

public class MomentListActivity extends BaseCompatActivity implements OnTrendListOnListener {

    private ViewPager mViewPager;
    private VideoFragmentAdapter adapterX;
    private LinearLayout ll_first_splash;

    /**
     * Static, so it is shared across instances. It holds the pager position in the filtered list
     * and is reset to 0 in onDestroy.
     */
    public static int currentIndex = 0;
    /**
     * Chooses the load-more source: 4 and 101 use USER_ID, 102 uses the recommended feed, and
     * every other value uses the discover list.
     */
    private int typeIndex;
    private String userId;
    private String groupId;
    private boolean isGroup;

    /**
     * Original indexes of skipped "group" entries. getCurrentIndex removes the ones at or before
     * the start index as it adjusts that index.
     */
    private List<Integer> topicList;
    private List<VideoInfoBean> data;

    private MemedaModel memedaModel;

    private UserModel userModel;
    private HomeRentInfoModel homeRentInfoModel;

    private String loadMoreValue1 = "";
    private String loadMoreValue2 = "";
    /**
     * Blocks a second load-more request while one is pending. It is cleared in both trend-list
     * callbacks below.
     */
    private boolean isLoadingMore = false;
    private boolean receiverRegistered = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setFullScreen(this);
        setContentView(R.layout.activity_moment_list);

        findViewById();
        initData();
        setListener();
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        ll_first_splash = (LinearLayout) findViewById(R.id.ll_first_splash);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        List<VideoInfoBean> list = (List<VideoInfoBean>) getIntent().getSerializableExtra("MEMEDA_LIST");
        // This index counts positions in the unfiltered list; setListener converts it to a
        // position in data through getCurrentIndex.
        currentIndex = getIntent().getIntExtra("SELECT_INDEX", 0);
        typeIndex = getIntent().getIntExtra("TYPE_ID", 0);
        isGroup = getIntent().getBooleanExtra("IS_GROUP", false);
        int action_type_play_video = getIntent().getIntExtra("action_type_play_video", -1);
        if (typeIndex == 4 || typeIndex == 101) {
            userId = getIntent().getStringExtra("USER_ID");
        }
        if (isGroup) {
            groupId = getIntent().getStringExtra("GROUP_ID");
        }

        TabHostMainActivity.isLooping = false;
        // The splash overlay appears only on the first visit. The flag is saved before the overlay
        // is shown, so it will not appear again even if the user never taps it.
        if (!PreferencesSaver.getBooleanAttr("moment_splash_first1")) {
            PreferencesSaver.setBooleanAttr("moment_splash_first1", true);
            ll_first_splash.setVisibility(View.VISIBLE);
        } else {
            ll_first_splash.setVisibility(View.GONE);
        }
        data = new ArrayList<>();
        topicList = new ArrayList<>();

        memedaModel = new MemedaModel();
        userModel = UserModel.getUserModelInstance();
        homeRentInfoModel = HomeRentInfoModel.getInstance();

        // With no list there is no adapter, and the pager stays empty.
        if (list == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        // Example: types [video, group, video, group, video] give data of three videos and
        // topicList [1, 3].
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getType().equals("group")) {
                data.add(list.get(i));
            } else {
                topicList.add(i);
            }
        }

        adapterX = new VideoFragmentAdapter(getSupportFragmentManager(), typeIndex, action_type_play_video, data);
        // Every loaded page is kept alive rather than recreated; this limit is raised again
        // whenever more items arrive.
        mViewPager.setOffscreenPageLimit(data.size());
        mViewPager.setAdapter(adapterX);

    }

    private void setListener() {

        ll_first_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_first_splash.setVisibility(View.GONE);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                mViewPager.setCurrentItem(position);
                currentIndex = position;
                TabHostMainActivity.isLooping = false;

                Utils.hideSoftKeyBroad(activity, mViewPager);
                // Sends the selected position with "action.moment_play" on every page change.
                Intent dataIntent1 = new Intent("action.moment_play");
                dataIntent1.putExtra("POSITION", currentIndex);
                sendBroadcast(dataIntent1);

                // Reaching the last page starts one request for the next batch, using the last
                // item's sort values as the cursor.
                if (position == data.size() - 1 && !isLoadingMore) {
                    isLoadingMore = true;
                    // The default label comes first, but Java matches case labels regardless of
                    // order, so 4, 101 and 102 still reach their own branches.
                    switch (typeIndex) {
                        default:
                            // Type 0 pages by a single sort_value. Other discover types send both
                            // sort_value1 and sort_value2, and logged-out users use the no-login
                            // variant.
                            if (typeIndex == 0) {
                                loadMoreValue1 = data.get(data.size() - 1).getSort_value();
                                loadMoreValue2 = "";
                            } else {
                                loadMoreValue1 = data.get(data.size() - 1).getSort_value1();
                                loadMoreValue2 = data.get(data.size() - 1).getSort_value2();
                            }

                            if (RMApplication.isLogin()) {
                                memedaModel.getDiscoverList(typeIndex, isGroup, groupId, loadMoreValue1, loadMoreValue2, MomentListActivity.this);
                            } else {
                                memedaModel.getDiscoverListNoLogin(typeIndex, isGroup, groupId, loadMoreValue1, loadMoreValue2, MomentListActivity.this);
                            }
                            break;

                        case 4:
                            loadMoreValue1 = data.get(data.size() - 1).getSort_value();
                            memedaModel.getTrendList(userId, loadMoreValue1, MomentListActivity.this);
                            break;

                        case 101:
                            loadMoreValue1 = data.get(data.size() - 1).getSort_value();
                            if (RMApplication.isLogin()) {
                                userModel.getUserVideoByID(userId, loadMoreValue1, MomentListActivity.this);
                            } else {
                                userModel.getNLUserVideoByID(userId, loadMoreValue1, MomentListActivity.this);
                            }
                            break;

                        case 102:
                            loadMoreValue1 = data.get(data.size() - 1).getSort_value();
                            // The recommended feed pages by sort_value together with the last
                            // item's current_type, and loadRecommendVideoData also sends the
                            // stored coordinates.
                            loadMoreValue2 = data.get(data.size() - 1).getCurrent_type();

                            loadRecommendVideoData();
                            break;
                    }

                }
            }
        });

        // Must run after initData has filled topicList. Example: with topicList [1, 3] and
        // SELECT_INDEX 4, both entries are at or before 4, so the pager starts at 2, the third
        // video.
        currentIndex = getCurrentIndex(currentIndex);
        mViewPager.setCurrentItem(currentIndex);

        // Posts the play broadcast for the start position 500 ms later. This covers the start page
        // even when setting it is not a page change, for example when the position is already 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent dataIntent1 = new Intent("action.moment_play");
                dataIntent1.putExtra("POSITION", currentIndex);
                sendBroadcast(dataIntent1);
            }
        }, 500);
    }

    private void loadRecommendVideoData() {
        homeRentInfoModel.getRecommendVideo(loadMoreValue1, loadMoreValue2, SpHelper.getLongitude(), SpHelper.getLatitude(), this);
    }


    // 点击EditText以外区域，收回键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside a focused EditText, the keyboard is hidden, and the event is
        // then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        try {
            // For all other actions the window gets the event first, and onTouchEvent handles it
            // only if no view consumed it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly inside
     * none of its bounds. Example: a field at (0, 1000) that is 720 by 100 returns true for a
     * touch at y 500. A touch exactly on an edge also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    @Override
    public void onGetTrendListSuccess(MmdListBean trendListBean) {
        // The flag is cleared before any check, so a bad or empty answer still allows the next
        // load-more.
        isLoadingMore = false;
        if (trendListBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (trendListBean.getError() == null) {
            if (trendListBean.getData() != null && trendListBean.getData().size() > 0) {
                List<VideoInfoBean> temp = new ArrayList<>();
                temp.addAll(data);
                temp.addAll(trendListBean.getData());
                // Indexes continue from the old data size, so group positions recorded here refer
                // to the combined list rather than to the response.
                for (int i = data.size(); i < temp.size(); i++) {
                    if (!temp.get(i).getType().equals("group")) {
                        data.add(temp.get(i));
                    } else {
                        topicList.add(i);
                    }
                }

                adapterX.notifyDataSetChanged();
                mViewPager.setOffscreenPageLimit(data.size());
            }
        } else {
            // A response carrying an error object is passed to RequestError and adds nothing.
            RequestError.handleError(this, trendListBean.getError());
        }

    }

    @Override
    public void onGetTrendListError() {
        isLoadingMore = false;
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag keeps repeated onStart calls from registering the same receiver twice.
        if (!receiverRegistered) {
            RegisterReceiver();
            receiverRegistered = true;
        }
    }

    /**
     * Lowers index by one for each skipped group at or before it and removes those entries, then
     * clamps the result at 0. Example: topicList [1], index 1 gives 0.
     */
    private int getCurrentIndex(int index) {
        int new_index = index;
        if (topicList != null && topicList.size() > 0) {
            for (int i = 0; i < topicList.size(); i++) {
                if (index >= topicList.get(i)) {
                    new_index--;
                    topicList.remove(i);
                    i--;
                }
            }
        }
        if (new_index < 0) {
            new_index = 0;
        }
        return new_index;
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("MOMENT_TYPE", 0);
            switch (type) {
                // Advances only when a next page exists; on the last page nothing happens.
                case 1:// 播放下一个视频
                    if (currentIndex + 1 < data.size()) {
                        currentIndex = currentIndex + 1;
                        mViewPager.setCurrentItem(currentIndex, true);
                    }
                    break;
                case 2:// 正在播放过程中，退出播放详情界面
                    finish();
                    break;
                // Removes the current video and rebuilds the adapter, with the play action reset
                // to -1. If the removed item was the last one, the index steps back; an emptied
                // list leaves -1, and the screen closes.
                case 3:// 播放过程中遇到错误，移除当前项
                    int old_size = data.size();
                    if (old_size > currentIndex) {
                        data.remove(currentIndex);
                        mViewPager.removeAllViews();
                        // A fresh adapter is set instead of notifying the old one, so the pager
                        // drops its existing pages.
                        adapterX = new VideoFragmentAdapter(getSupportFragmentManager(), typeIndex, -1, data);
                        mViewPager.setAdapter(adapterX);

                        if (data.size() == currentIndex) {
                            currentIndex--;
                        }
                    }
                    if (currentIndex >= 0) {
                        mViewPager.setCurrentItem(currentIndex, true);
                        // 播放当前
                        Intent dataIntent1 = new Intent("action.moment_play");
                        dataIntent1.putExtra("POSITION", currentIndex);
                        sendBroadcast(dataIntent1);
                    } else {
                        finish();
                    }
                    break;

            }
        }

    };

    private void RegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.moment_list_type");

        registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static index so that the next instance does not start from this one's
        // position.
        currentIndex = 0;
        TabHostMainActivity.isLooping = false;
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // If the player library handles the back press itself, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All playing videos are released whenever the screen loses the foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the Ping++ payment result. Success sets the order-list refresh flag and shows a
        // tip-success toast. Failure shows a toast only when error_msg is non-empty, and cancel
        // shows its own toast.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                if (result != null && result.equals("success")) {
                    TabHostMainActivity.refreshOrderList = true;
                    ToastManager.showLongToast("打赏成功!");
                } else if ("fail".equals(result)) {
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                    if (!TextUtils.isEmpty(errorMsg)) {


                        ToastManager.showLongToast(R.string.pay_result_fail);
                    }
                } else if ("cancel".equals(result)) {
                    ToastManager.showLongToast(R.string.pay_result_cancel);

                }
            }
        }
    }
}
