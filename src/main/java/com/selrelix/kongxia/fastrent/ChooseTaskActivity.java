/*
 * Shows a grid of offline tasks plus a fixed online-video row, and reports the pick when the
 * screen is destroyed. onPostCreate builds the views, reads any preselected id from the intent,
 * and then requests the skill list. The request's success callback only sends message 0, and
 * handleMessage then builds the adapter from the shared skills list and mChosenSkillID. A tap
 * updates the mChosen fields and schedules a delayed finish, after which onDestroy posts
 * ChooseTaskEvent through EventBus.
 */
package com.selrelix.kongxia.fastrent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.TasksAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.event.ChooseTaskEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.RentSkillsBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.i_view.OnRentSkillsListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 描    述：选择任务页面
 */
public class ChooseTaskActivity extends BaseCompatActivity implements
        Handler.Callback, TasksAdapter.OnItemClickListener {
    private RecyclerView mRvOfflineTaskList;
    private TasksAdapter mTasksAdapter;
    private int columnCount = 4;
    private LinearLayout mLlOnlineVideo;
    /**
     * Created with this activity as its callback, so both the loaded-list message and the delayed
     * finish go through handleMessage.
     */
    private Handler mHandler = new Handler(this);

    private List<SkillsBean> skills = new ArrayList<>();
    private static final int FINISH_CURRENT_ACTIVITY = 0X291;
    private final String TAG = "选任务";

    private String mChosenSkillID;//选中的任务id
    private String mChosenSkill;//选中的任务名称
    private SkillsBean mChosenBean;
    /**
     * Set to 2 only by the online-video row; otherwise the type comes from the adapter's selection
     * in onDestroy.
     */
    private int mChosenType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void getIntentData() {
        String chosenInfo = getIntent().getStringExtra("chosen_task");
        Logger.d("chosenInfo--> " + chosenInfo);
        if (!TextUtils.isEmpty(chosenInfo)) {
            mChosenSkillID = chosenInfo;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The layout is set here because onCreate only calls super, so initView must run after
        // this line.
        setContentView(R.layout.activity_choose_task);
        initView();
        // Runs before the request is issued, so the preselected id is already set when
        // handleMessage builds the adapter.
        getIntentData();
        // skills starts as an empty list and is never set to null here, so the request runs
        // whenever no list has been loaded.
        if (skills == null || skills.size() == 0) {
            initData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mLlOnlineVideo = (LinearLayout) findViewById(R.id.ll_online_video);
        mLlOnlineVideo.setOnClickListener(this);
        mRvOfflineTaskList = (RecyclerView) findViewById(R.id.rv_offline_task_list);
        mRvOfflineTaskList.setLayoutManager(new GridLayoutManager(this, columnCount));
        mRvOfflineTaskList.addItemDecoration(new SpacesItemDecoration(30));

        setTitleBarView(true, getString(R.string.choose_task_title), false);
    }


    /**
     * 获取可选任务列表
     */
    private void initData() {

        OrderModel.getOrderModelInstance().getRentSkills(new OnRentSkillsListener() {
            @Override
            public void onGetSkillsSuccess(RentSkillsBean bean) {

                // A null data list leaves the previous skills unchanged, yet message 0 is still
                // sent, so an adapter is built anyway.
                List<SkillsBean> data = bean.getData();
                Log.d(TAG, "onGetSkillsSuccess: " + data);
                if (data != null) {

                    skills = data;
                }
                mHandler.sendEmptyMessage(0);

            }

            @Override
            public void onGetSkillsError() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int i = v.getId();
        if (i == R.id.ll_online_video) {//在线视频任务
            mChosenSkillID = "59644d1d2f17ad7a5f145544";
            mChosenSkill = getString(R.string.online_video);
            mChosenType = 2;
            // A preselected task would override this choice in onDestroy, so it is cleared.
            if (mTasksAdapter != null) {
                mTasksAdapter.resetSelectedStatus();
                mTasksAdapter.notifyDataSetChanged();
            }
            // Closes the screen after 1000 ms, and onDestroy then posts this choice.
            mHandler.sendEmptyMessageDelayed(FINISH_CURRENT_ACTIVITY, 1000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 0) {
            // A non-empty preselected id selects the three-argument adapter constructor; otherwise
            // the two-argument one is used.
            if (!TextUtils.isEmpty(mChosenSkillID)) {
                mTasksAdapter = new TasksAdapter(ChooseTaskActivity.this, skills, mChosenSkillID);
            } else {
                mTasksAdapter = new TasksAdapter(ChooseTaskActivity.this, skills);
            }
            mRvOfflineTaskList.setAdapter(mTasksAdapter);
            mTasksAdapter.setOnItemClick(this);
        }

        if (msg.what == FINISH_CURRENT_ACTIVITY) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the adapter reports a selected item, it overrides the values set in the click
        // handlers.
        if (mTasksAdapter != null && mTasksAdapter.getSelectedInfo() != null) {
            SkillsBean bean = mTasksAdapter.getSelectedInfo();
            mChosenSkillID = bean.getId();
            mChosenSkill = bean.getName();
            mChosenType = bean.getType();
        }
        // Posted on every destroy, even with no choice, in which case the id and name may be null
        // and the type 0.
        EventBus.getDefault().post(new ChooseTaskEvent(mChosenSkillID, mChosenSkill, mChosenType));
    }

    @Override
    public void onItemClick(ImageView view, int position) {
        // The selection is reset before the tapped bean is marked; the list is then redrawn and
        // the finish scheduled.
        mTasksAdapter.resetSelectedStatus();
        mChosenBean = skills.get(position);
        mChosenBean.setSelected(true);
        mChosenSkillID = mChosenBean.getId();
        mChosenSkill = mChosenBean.getName();
        mTasksAdapter.notifyDataSetChanged();
        mHandler.sendEmptyMessageDelayed(FINISH_CURRENT_ACTIVITY, 1000);

    }
}
