/*
 * Lets the user pick up to five personal tags from a server tag list and saves them to the
 * profile. initData loads the user's current tags and fetches the full tag list into one grid
 * through InterestAdapter, which calls back onSelect and onUnSelect. Picks go into
 * mSelectedValueList, with selectedTotalCount enforcing the cap. The confirm icon posts the picks
 * as "tags_new" JSON and, on success, returns them with result 1009.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.InterestAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.TagBean;
import com.selrelix.kongxia.model.i_view.OnFetchDataListener;
import com.selrelix.kongxia.model.i_view.OnSelectedListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseInterestTagFragmentActivity extends BaseFragmentActivity implements OnSelectedListener {

    private GridView gvTag;
    private InterestAdapter mInterestAdapter;
    /**
     * Tags the logged-in user already has, handed to the adapter; onUnSelect removes a tag from it
     * when it is deselected.
     */
    private ArrayList<InterestCateBean> mInterestFromServer;
    /**
     * Tags picked on this screen; this list is both sent to the server and returned to the caller.
     */
    private ArrayList<InterestCateBean> mSelectedValueList = new ArrayList<>();
    /**
     * Pick counter compared with the cap of five; it drops only when a tag is actually removed
     * from mSelectedValueList.
     */
    private int selectedTotalCount = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_tag);
        // 设置TitleBar
        setTitleBarView(true, "添加标签", true);
    }

    @Override
    protected void findViewById() {
        gvTag = (GridView) findViewById(R.id.gv_tag);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mInterestFromServer = getGlobalLoginUser().getPersonalTags();
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
        showProgressDialog("正在获取数据，请稍候");
        // 获取标签
        UserModel.getTags(new OnFetchDataListener<TagBean>() {
            @Override
            public void onSuccess(TagBean tagBean) {
                closeProgressDialog();
                if (tagBean == null) {
                    ToastManager.showShortToast("数据获取失败");
                } else if (tagBean.getError() != null) {
                    RequestError.handleError(currentActivity, tagBean.getError());
                } else {
                    List<InterestCateBean> tags = tagBean.getData();
                    if (tags == null || tags.size() == 0) {
                        ToastManager.showShortToast("暂无数据");
                    } else {
                        // The adapter is created once and then only refreshed through
                        // updateAdapter, so a second successful fetch keeps the current picks.
                        if (null == mInterestAdapter) {
                            mInterestAdapter = new InterestAdapter(mSelectedValueList, mInterestFromServer);
                            mInterestAdapter.setOnSelectListener(ChooseInterestTagFragmentActivity.this);
                            gvTag.setAdapter(mInterestAdapter);
                        }
                        mInterestAdapter.updateAdapter(tags, mSelectedValueList, mInterestFromServer);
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


    @Override
    public void onSelect(View view, InterestCateBean interestCateBean) {
        // Example: after five picks, a sixth tap shows the dialog and returns before the tile or
        // the bean is marked selected.
        if (selectedTotalCount == 5) {
            DialogUtils.createDialog(this, "最多选五个标签", "", "", "好", true, view1 -> {});
            return;
        }
        view.setSelected(true);
        interestCateBean.setSelected(true);
        selectedTotalCount++;
        if (!mSelectedValueList.contains(interestCateBean)) {
            mSelectedValueList.add(interestCateBean);
        }
    }

    @Override
    public void onUnSelect(View view, InterestCateBean interestCateBean) {
        if (null != mInterestFromServer) {
            mInterestFromServer.remove(interestCateBean);
        }
        view.setSelected(false);
        interestCateBean.setSelected(false);
        // remove returns true only if the tag was in the list, so deselecting a tag that was never
        // picked here leaves the count unchanged.
        if (mSelectedValueList.remove(interestCateBean)) {
            selectedTotalCount--;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles other clicks first; only the confirm icon triggers a save here.
        super.onClick(v);
        if (v.getId() == R.id.img_right) {
            // 保存兴趣标签信息
            saveInterestInfo();
        }
    }

    /**
     * Serialises each picked tag as {id, content} under "tags_new" and posts it through the same
     * profile-update call the hobby screen uses.
     */
    private void saveInterestInfo() {
        // 将选中的兴趣标签保存
        JSONObject jsonUserInfo = new JSONObject();
        JSONArray jsonTags = new JSONArray();
        try {
            for (InterestCateBean tag : mSelectedValueList) {
                JSONObject json = new JSONObject();
                json.put("id", tag.getId());
                json.put("content", tag.getContent());
                jsonTags.put(json);
            }
            jsonUserInfo.put("tags_new", jsonTags);
            // Logs the outgoing payload at error level, which makes it visible in release logs as
            // well.
            LogUtil.e("选中的标签", jsonUserInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("信息保存中，请稍候");
        UserModel.updateUserInterests(jsonUserInfo, new OnFetchDataListener<BaseUserBean>() {

            @Override
            public void onSuccess(BaseUserBean baseUserBean) {
                closeProgressDialog();
                // A server error is checked before the null cases, so a null bean or null data
                // both end in the same error toast.
                if (baseUserBean != null && baseUserBean.getError() != null) {
                    RequestError.handleError(ChooseInterestTagFragmentActivity.this, baseUserBean.getError());
                } else if (baseUserBean == null || baseUserBean.getData() == null) {
                    ToastManager.showShortToast("获取数据出错");
                } else {
                    ToastManager.showShortToast("保存成功");
                    TabUserCenterActivity.isUpdateInfo = true;
                    Intent intent = new Intent();
                    // The caller reads the picks back under "tagsListFormServer" with result code
                    // 1009.
                    intent.putExtra("tagsListFormServer", mSelectedValueList);
                    setResult(1009, intent);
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
