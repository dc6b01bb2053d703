/*
 * Shows a grid of recommended users fetched by stored location and lets the user follow a chosen
 * subset. initData sends the request. On success the adapter gets the data and every returned uid
 * is added to userList, so all start selected. The adapter's check callbacks then add or remove
 * uids. Follow submits userList through setFollowsList, or leaves at once if the list is empty,
 * and close always leaves. Leaving always goes through EnterHostActivity, and a failed submit
 * keeps the user on this screen.
 */
package com.selrelix.kongxia.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.RecommendFollowAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.RecommendFollowBean;
import com.selrelix.kongxia.model.i_view.OnRecommendFollowListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 推荐关注
 */

public class RecommendFollowFragmentActivity extends BaseFragmentActivity implements OnRecommendFollowListener
        , OnStringListener {

    private GridView gv_list;
    private TextView tv_close;
    private TextView tv_follow;
    /**
     * Backs the adapter; replaced by the response data on success.
     */
    private List<RecommendFollowBean.RFData> list;
    /**
     * Uids to be followed, kept in step with the grid's check state by the adapter callbacks.
     */
    private List<String> userList;

    private UserModel userModel;
    private RecommendFollowAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recommend_follow);
    }

    @Override
    protected void findViewById() {
        gv_list = (GridView) findViewById(R.id.gv_list);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_follow = (TextView) findViewById(R.id.tv_follow);

    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        list = new ArrayList<>();
        userList = new ArrayList<>();
        // The adapter starts with an empty list, so the grid exists before the response arrives.
        adapter = new RecommendFollowAdapter(currentActivity, list);
        gv_list.setAdapter(adapter);
        // The progress dialog is closed in either onRFSuccess or onRFError.
        showProgressDialog("");
        userModel.getRecommendFollowList(SpHelper.getLatitude(), SpHelper.getLongitude(), this);
    }

    @Override
    protected void setListener() {
        tv_close.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        adapter.setOnCheckListener(new RecommendFollowAdapter.OnCheckListener() {
            @Override
            public void setCheck(String uid) {
                userList.add(uid);
            }

            @Override
            public void setUnCheck(String uid) {
                userList.remove(uid);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                EnterHostActivity();
                break;
            case R.id.tv_follow:
                // With nothing selected, no request is made and the user goes straight to the main
                // screen.
                if (userList != null && userList.size() > 0) {
                    showProgressDialog("正在提交...");
                    userModel.setFollowsList(userList, this);
                } else {
                    EnterHostActivity();
                }
                break;
        }
    }

    private void EnterHostActivity() {
        Intent intent = new Intent(appContext, TabHostMainActivity.class);
        // CLEAR_TOP finishes any activities above an existing TabHostMainActivity in the task and
        // brings it forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Right after starting it, the static TabHostMainActivity instance is told to select index
        // 0.
        TabHostMainActivity.getInstance().setSelectIndexNew(0);
        finish();
    }

    @Override
    public void onRFSuccess(RecommendFollowBean recommendFollowBean) {
        closeProgressDialog();
        if (recommendFollowBean == null) {
            ToastManager.showLongToast("获取数据出错！");
        } else {
            // A null error means success; otherwise RequestError handles the error. Empty data
            // leaves the grid empty with nothing selected.
            if (recommendFollowBean.getError() == null) {
                if (recommendFollowBean.getData() != null && recommendFollowBean.getData().size() > 0) {
                    list = recommendFollowBean.getData();
                    adapter.updateAdapter(list);
                    // Every returned user starts selected. For example, 6 recommendations put 6
                    // uids in userList before any tap.
                    for (int i = 0; i < recommendFollowBean.getData().size(); i++) {
                        userList.add(recommendFollowBean.getData().get(i).getUid());
                    }
                }
            } else {
                RequestError.handleError(currentActivity, recommendFollowBean.getError());
            }
        }
    }

    @Override
    public void onRFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onSuccess(String entity) {
        // The response string is not read; any success leaves for the main screen.
        closeProgressDialog();
        EnterHostActivity();
    }

    @Override
    public void onError() {
        // After a failure the user stays on the grid and can submit again or close.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}
