/*
 * Shows the skills of a user's rent topics as one list and starts order creation for the picked
 * skill. The data comes either from a RentBean in the launching intent or, when updating or
 * starting a new rent, from a user-info request whose reply arrives in onUserInfoSuccess. Both
 * paths end in inintView, which fills topicsList and the adapter. A row tap reads topicsList and
 * rentBean and sends the skill, price, city and caller flags to CreateRentOrderFirstActivity under
 * request 1. When that screen returns OK, this one returns result 2 and finishes.
 */
package com.selrelix.kongxia.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.RentThemeAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.ThemeTopicsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.view.rent.order.CreateRentOrderFirstActivity;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择主题fragmentactivity
 */
public class RentThemeFragmentActivity extends BaseFragmentActivity implements OnUserInfoListener {

    private ListView lv_list;
    private RentThemeAdapter adapter;
    /**
     * One row per skill, flattened across all topics by inintView, so list positions match adapter
     * rows one to one.
     */
    private List<ThemeTopicsBean> topicsList;
    private RentBean rentBean;
    /**
     * Read from IS_UPDATE and passed on unchanged to the next screen. Together with isNewRent it
     * decides whether the rent data is fetched or read from the intent.
     */
    private boolean IsUpdate;
    private boolean isNewRent;
    private String toUserId;
    private UserModel userModel;
    private int gender;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rent_theme);
        setTitleBarView(true, "选择主题");
    }

    @Override
    protected void findViewById() {
        lv_list = findViewById(R.id.lv_list);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        IsUpdate = intent.getBooleanExtra("IS_UPDATE", false);
        isNewRent = intent.getBooleanExtra("IS_NEW_RENT", false);
        toUserId = intent.getStringExtra("TO_USER_ID");
        gender = intent.getIntExtra("USER_GENDER", 0);
        // With neither flag set, the caller supplied the rent data, so the list is built at once.
        // Otherwise the target user's info is requested, and the progress dialog stays until one
        // of the callbacks closes it.
        if (!IsUpdate && !isNewRent) {
            rentBean = (RentBean) getIntent().getSerializableExtra("RENT_BEAN");
            inintView();
        } else {
            userModel = UserModel.getUserModelInstance();
            showProgressDialog("");
            userModel.getUserInfo(toUserId, this);
        }
    }

    @Override
    protected void setListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    MobclickAgent.onEvent(appContext, "rent_choose_skill");
                    // arg2 is the tapped position and indexes topicsList directly, because the
                    // adapter was built from that same list. Any exception while building the
                    // intent, such as a null city, is caught below and shown as a retry toast.
                    ThemeTopicsBean bean = topicsList.get(arg2);
                    Intent intent = new Intent(RentThemeFragmentActivity.this, CreateRentOrderFirstActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CITYNAME_BEAN", rentBean.getCity());
                    intent.putExtra("SKILLID", bean.getSkillid());
                    intent.putExtra("SKILL", bean.getSkill());
                    // Also kept in a static field on TabHostMainActivity, so other screens can
                    // read the last chosen skill name.
                    TabHostMainActivity.skillName = bean.getSkill();
                    intent.putExtra("PRICE", bean.getPrice());
                    intent.putExtra("CITYNAME", rentBean.getCity().getName());
                    intent.putExtra("TO_USER_ID", toUserId);
                    intent.putExtra("IS_UPDATE", IsUpdate);
                    intent.putExtra("IS_WECHAT_SERVICE", getIntent().getBooleanExtra("IS_WECHAT_SERVICE", false));
                    intent.putExtra("USER_GENDER", gender);
                    intent.putExtras(bundle);
                    // Request code 1 is matched in onActivityResult.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    ToastManager.showLongToast("发生错误，请重试");
                }
            }
        });
    }

    /**
     * Flattens topics into skill rows. For example, topics with 2 and 3 skills give 5 rows with
     * modeid 0, 0, 1, 1, 1, and each row carries its own topic's price. With no rent data, only a
     * toast is shown and the adapter gets an empty list.
     */
    private void inintView() {
        topicsList = new ArrayList<ThemeTopicsBean>();

        if (rentBean != null) {
            for (int i = 0; i < rentBean.getTopics().size(); i++) {
                for (int j = 0; j < rentBean.getTopics().get(i).getSkills().size(); j++) {
                    ThemeTopicsBean bean = new ThemeTopicsBean();
                    bean.setModeid(i);
                    bean.setPrice(rentBean.getTopics().get(i).getPrice());
                    bean.setSkillid(rentBean.getTopics().get(i).getSkills().get(j).getId());
                    bean.setSkill(rentBean.getTopics().get(i).getSkills().get(j).getName());
                    bean.setSkilltype(rentBean.getTopics().get(i).getSkills().get(j).getType());
                    bean.setPass(rentBean.getTopics().get(i).getSkills().get(j).isPass());
                    topicsList.add(bean);
                }
            }
        } else {
            ToastManager.showLongToast("获取数据出错！");
        }

        if (topicsList != null) {
            adapter = new RentThemeAdapter(currentActivity, topicsList);
            lv_list.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws existing rows when the user comes back to this screen; before the data loads
        // there is no adapter yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserInfoSuccess(UserInfo userInfo) {
        closeProgressDialog();
        if (userInfo == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (userInfo.getError() == null) {
            // Converts the rent part of the reply into a RentBean by serialising it to JSON and
            // parsing it back.
            rentBean = JsonUtils.toClass(JsonUtils.toJson(userInfo.getRent()), RentBean.class);
            inintView();
        } else {
            RequestError.handleError(currentActivity, userInfo.getError());
        }
    }

    @Override
    public void onUserInfoError(String error) {
        ToastManager.showShortToast(error);
        closeProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The order screen finished successfully, so this picker reports result code 2 to its own
        // caller and closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
