/*
 * Lets the user pick jobs (when the "flag" extra is 1) or hobbies (any other value) from a
 * server-provided, two-level catalogue, then saves the picks to the user's profile. initData
 * fetches the categories, shows them in the left ListView through HobbiesAdapter, and shows the
 * first category's sub-items in a grid. Tapping a category calls back into OnItemClick, and
 * replaceFragment swaps the grid's contents while reusing one InterestAdapter. Picks are kept
 * twice: per category name in mSelectedValueMap, and flat in mSelectList, whose size enforces the
 * cap. The confirm icon flattens the map to JSON, posts it, and returns the list to the caller
 * with result 1005 (jobs) or 1007 (hobbies).
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.HobbiesAdapter;
import com.selrelix.kongxia.adapter.InterestAdapter;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.InterestBean;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.InterestItemBean;
import com.selrelix.kongxia.model.i_view.OnFetchDataListener;
import com.selrelix.kongxia.model.i_view.OnHobbiesItemClickListener;
import com.selrelix.kongxia.model.i_view.OnSelectedListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.RequestUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 兴趣选择
 */
public class ChooseHobbiesFragmentActivity extends BaseFragmentActivity implements
        OnSelectedListener, OnHobbiesItemClickListener {
    private ListView mListView;
    private GridView gv_tag;
    private InterestAdapter mInterestAdapter;

    /**
     * Categories from the server, each with its sub-items; OnItemClick indexes it by the list
     * position that was tapped.
     */
    private List<InterestItemBean> mInterestList;
    /**
     * Items the caller says the user already holds, passed to InterestAdapter; may be null if the
     * extra is absent, so onUnSelect checks for null before removing from it.
     */
    private ArrayList<InterestCateBean> mInterestFromServer;
    /**
     * Flat list of every item picked in any category; contains() checks keep it free of
     * duplicates, so its size is the true pick count that onSelect compares with the cap.
     */
    private ArrayList<InterestCateBean> mSelectList;
    /**
     * Picks keyed by category content text; two categories with the same text would share one
     * list. A category's list is created on its first pick, so lookups may return null.
     */
    private HashMap<String, ArrayList<InterestCateBean>> mSelectedValueMap = new HashMap<String, ArrayList<InterestCateBean>>();
    /**
     * Text of the category now shown in the grid, set by replaceFragment; onSelect and onUnSelect
     * file their changes under whatever category was shown last.
     */
    private String mHobbiesItemName = "";
    private int mFlagFrom;// 1选择职业，其他选择兴趣爱好
    private int mSelectedTotalCount = 0;
    private boolean isChange = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_hobbies);
    }

    @Override
    protected void findViewById() {
        mListView = (ListView) findViewById(R.id.listView_choose_hobbies);
        gv_tag = (GridView) findViewById(R.id.gv_tag);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // Default 0 means a missing extra opens the hobbies mode.
        mFlagFrom = getIntent().getIntExtra("flag", 0);
        mInterestFromServer = (ArrayList<InterestCateBean>) getIntent().getSerializableExtra("interestsListFormServer");
        mSelectList = new ArrayList<>();
        showProgressDialog("正在获取数据，请稍候");
        String url = "";
        if (mFlagFrom == 1) {
            url = Constants.getInstance().getRMUrl() + "/system/jobs" + RequestUrl.getInstance().makeUrlSuffix();
            // 设置TitleBar
            setTitleBarView(true, "添加职业", true);
        } else {
            url = Constants.getInstance().getRMUrl() + "/system/interests" + RequestUrl.getInstance().makeUrlSuffix();
            // 设置TitleBar
            setTitleBarView(true, "添加兴趣爱好", true);
        }
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
        UserModel.getInterests(url, new OnFetchDataListener<InterestBean>() {
            @Override
            public void onSuccess(InterestBean interestBean) {
                closeProgressDialog();
                if (interestBean == null) {
                    ToastManager.showShortToast("数据获取失败");
                } else if (interestBean.getError() != null) {
                    RequestError.handleError(currentActivity, interestBean.getError());
                } else {
                    mInterestList = interestBean.getData();
                    if (mInterestList == null || mInterestList.size() == 0) {
                        ToastManager.showShortToast("暂无数据");
                    } else {
                        // The first category is also the one loaded into the grid at the end of
                        // this branch, so its selected flag matches what is on screen.
                        if (mFlagFrom == 1) {
                            // 设置第一项为选中
                            mInterestList.get(0).getJob_cate().setSelected(true);
                        } else {
                            // 设置第一项为选中
                            mInterestList.get(0).getInterest_cate().setSelected(true);
                        }

                        HobbiesAdapter hobbiesAdapter = new HobbiesAdapter(mInterestList, mFlagFrom);
                        // The activity registers itself so category taps come back through
                        // OnItemClick with the row position.
                        hobbiesAdapter.setOnHobbiesItemClickListener(ChooseHobbiesFragmentActivity.this);
                        mListView.setAdapter(hobbiesAdapter);
                        replaceFragment(mInterestList.get(0));
                    }
                }
            }

            @Override
            public void onFailed() {
                closeProgressDialog();
                ToastManager.showShortToast("网络连接异常");
            }
        });
    }

    /**
     * No fragment is involved: this records the category name, then refreshes the single grid
     * adapter with that category's sub-items and its earlier picks. The adapter is built on the
     * first call only; later calls just update it, so picks in other categories stay in the map
     * while hidden.
     */
    private void replaceFragment(InterestItemBean interestItemBean) {
        if (mFlagFrom == 1) {
            mHobbiesItemName = interestItemBean.getJob_cate().getContent();
        } else {
            mHobbiesItemName = interestItemBean.getInterest_cate().getContent();
        }
        if (mInterestAdapter == null) {
            // The picks list may still be null here, because a category gets its list only when
            // something in it is first picked.
            mInterestAdapter = new InterestAdapter(mSelectedValueMap.get(mHobbiesItemName), mInterestFromServer);
            mInterestAdapter.setOnSelectListener(this);
            gv_tag.setAdapter(mInterestAdapter);
        }

        // Jobs mode reads sub_jobs and hobbies mode reads sub_interests, mirroring the
        // job_cate/interest_cate split used for the category name.
        if (mFlagFrom == 1) {
            mInterestAdapter.updateAdapter(interestItemBean.getSub_jobs(),
                    mSelectedValueMap.get(mHobbiesItemName), mInterestFromServer);
        } else {
            mInterestAdapter.updateAdapter(interestItemBean.getSub_interests(),
                    mSelectedValueMap.get(mHobbiesItemName), mInterestFromServer);
        }
    }

    @Override
    public void onSelect(View view, InterestCateBean interestCateBean) {
        ArrayList<InterestCateBean> currentList = mSelectedValueMap.get(mHobbiesItemName);
        if (mFlagFrom == 1) {
            // The cap counts picks across all categories: with three jobs already chosen anywhere,
            // a fourth tap shows the dialog and returns before the tile or the bean is marked
            // selected.
            if (mSelectList.size() == 3) {
                DialogUtils.createDialog(this, "最多选三个职业", "", "", "好", true, null);
                return;
            }
        } else {
            if (mSelectList.size() == 10) {
                DialogUtils.createDialog(this, "最多选十个爱好", "", "", "好", true, null);
                return;
            }
        }
        if (currentList == null) {
            currentList = new ArrayList<InterestCateBean>();
            mSelectedValueMap.put(mHobbiesItemName, currentList);
        }
        // Guards against a repeat tap on an already chosen item counting twice toward the cap.
        if (!mSelectList.contains(interestCateBean)) {
            mSelectList.add(interestCateBean);
        }

        isChange = true;
        view.setSelected(true);
        interestCateBean.setSelected(true);
        if (!currentList.contains(interestCateBean)) {
            currentList.add(interestCateBean);
        }
    }

    @Override
    public void onUnSelect(View view, InterestCateBean interestCateBean) {
        if (null != mInterestFromServer) {
            // Unselecting also drops the item from the caller's held list that the adapter was
            // given, not only from this screen's picks.
            mInterestFromServer.remove(interestCateBean);
        }
        if (mSelectList.contains(interestCateBean)) {
            mSelectList.remove(interestCateBean);
        }
        // If the current category has no list yet, the item has already left mSelectList and
        // there is no category list to remove it from.
        ArrayList<InterestCateBean> currentList = mSelectedValueMap.get(mHobbiesItemName);
        view.setSelected(false);
        interestCateBean.setSelected(false);
        if (currentList == null)
            return;
        mSelectedTotalCount--;
        currentList.remove(interestCateBean);
    }

    @Override
    public void OnItemClick(int position) {
        // Switching category keeps earlier picks, because they live in mSelectedValueMap under the
        // previous category name.
        replaceFragment(mInterestList.get(position));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes without saving, so picks made here are discarded and no result is set.
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_right) {
            // 保存兴趣爱好信息
            saveInterestInfo();
        }
    }

    /**
     * Builds a JSON array of {id, content} objects from every category's picks, stores it under
     * "works_new" or "interests_new", posts it, and on success returns the same items to the
     * caller.
     */
    private void saveInterestInfo() {
        ArrayList<InterestCateBean> allSelectedInterest = new ArrayList<>();
        // The map is a HashMap, so the saved order follows its iteration order, not the order in
        // which items were tapped.
        Iterator it = mSelectedValueMap.entrySet().iterator();
        JSONObject jsonUserInfo = new JSONObject();
        JSONArray jsonTags = new JSONArray();
        try {
            while (it.hasNext()) {
                Map.Entry<String, ArrayList<InterestCateBean>> entry = (Map.Entry<String, ArrayList<InterestCateBean>>) it.next();
                // Collects the same beans that go into the JSON, so the caller receives exactly
                // what was sent.
                allSelectedInterest.addAll(entry.getValue());
                for (InterestCateBean tag : entry.getValue()) {
                    JSONObject json = new JSONObject();
                    json.put("id", tag.getId());
                    json.put("content", tag.getContent());
                    jsonTags.put(json);
                }
            }
            if (mFlagFrom == 1) {
                jsonUserInfo.put("works_new", jsonTags);
            } else {
                jsonUserInfo.put("interests_new", jsonTags);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("信息保存中，请稍候");
        UserModel.updateUserInterests(jsonUserInfo, new OnFetchDataListener<BaseUserBean>() {
            @Override
            public void onSuccess(BaseUserBean baseUserBean) {
                closeProgressDialog();
                if (baseUserBean == null) {
                    ToastManager.showShortToast("获取数据出错");
                } else if (baseUserBean.getError() != null) {
                    RequestError.handleError(ChooseHobbiesFragmentActivity.this, baseUserBean.getError());
                } else if (baseUserBean.getData() == null) {
                    ToastManager.showShortToast("获取数据出错");
                } else {
                    ToastManager.showShortToast("保存成功");
                    TabUserCenterActivity.isUpdateInfo = true;
                    Intent intent = new Intent();
                    intent.putExtra("interestsListFormServer", allSelectedInterest);
                    // The caller tells the modes apart by result code (1005 jobs, 1007 hobbies);
                    // the extra key is the same for both.
                    if (mFlagFrom == 1) {
                        setResult(1005, intent);
                    } else {
                        setResult(1007, intent);
                    }
                    finish();
                }
            }

            @Override
            public void onFailed() {
                closeProgressDialog();
                ToastManager.showShortToast("网络连接异常");
            }
        });
    }
}
