/*
 * Lets the user pick skills for a rent topic and set its price, either adding a new topic or
 * editing the one at a given index. initData reads the intent extras (edit flag, index, the edited
 * topic's skills and the existing topic list), fills in the price and asks OrderModel for the
 * skill catalogue. onGetSkillsSuccess drops skills already used by other topics, collects those
 * topics' prices, preselects the edited skills and refreshes the adapter. The adapter's callbacks
 * keep selectListBean current, and confirming validates the input and returns it with result code
 * 3 (add) or 4 (edit).
 */
package com.selrelix.kongxia.activity.rent;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.AddThemeSkillAdapter;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RentSkillsBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.i_view.OnRentSkillsListener;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddThemeFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnRentSkillsListener {
    private GridView gv_skills;
    private AddThemeSkillAdapter adapter;
    /**
     * Catalogue skills whose names survive filtering; the adapter gets this same list while it is
     * still empty.
     */
    private List<SkillsBean> allSkillsList = new ArrayList<>();
    /**
     * Skills of the topic being edited; replaced from the intent only in edit mode.
     */
    private List<SkillsBean> skillChangeList = new ArrayList<>();
    /**
     * Prices of the other topics as formatted strings, checked against the typed text to reject
     * duplicate prices.
     */
    private List<String> priceList = new ArrayList<>();
    private List<SkillsBean> skillsList;
    /**
     * Skills currently selected; returned to the caller as SKILLS_LIST.
     */
    private List<SkillsBean> selectListBean;
    private EditText et_price;
    private TextView tv_price_hint, tv_hours_hint;


    private OrderModel orderModel;
    private boolean isChange;
    /**
     * Defaults to -1 when the extra is absent; the topic at this index is left out of filtering
     * and duplicate-price checks.
     */
    private int changeIndex;
    private List<RentBean.TopicsBean> list;
    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.acticity_add_theme);
        setTitleBarView(true, "添加主题", true);
    }

    @Override
    protected void findViewById() {
        et_price = (EditText) findViewById(R.id.et_price);
        gv_skills = (GridView) findViewById(R.id.gv_skills);
        tv_price_hint = (TextView) findViewById(R.id.tv_price_hint);
        tv_hours_hint = (TextView) findViewById(R.id.tv_hours_hint);
    }

    @Override
    protected void initData() {
        // The casts are unchecked; any exception is swallowed and the fields keep whatever was
        // assigned before the failure.
        try {
            isChange = getIntent().getBooleanExtra("IS_CHANGE", false);
            changeIndex = getIntent().getIntExtra("CHANGE_INDEX", -1);
            if (isChange) {
                skillChangeList = (List<SkillsBean>) getIntent().getSerializableExtra("SKILL_CHANGE");
            }
            list = (List<RentBean.TopicsBean>) getIntent().getSerializableExtra("SKILL_LIST");
        } catch (Exception e) {
        }
        // The price is filled in only when the index points inside the topic list.
        if (isChange && changeIndex != -1 && list != null && changeIndex < list.size()) {
            et_price.setText(StringUtils.getDoubleString(list.get(changeIndex).getPrice()));
        }
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
        // The adapter is built on the empty lists; they are filled once the skills request
        // answers.
        adapter = new AddThemeSkillAdapter(allSkillsList, skillChangeList);
        gv_skills.setAdapter(adapter);
        skillsList = new ArrayList<>();
        selectListBean = new ArrayList<>();
        orderModel = OrderModel.getOrderModelInstance();
        // Closed by either skills callback.
        showProgressDialog(null);
        orderModel.getRentSkills(this);
    }

    @Override
    protected void setListener() {
        adapter.setOnSelectSkillListener(new AddThemeSkillAdapter.OnSelectedSkillListener() {
            @Override
            public void onSelect(View view, SkillsBean bean) {
                view.setSelected(true);
                // The contains check keeps a skill from being added twice on repeated selection.
                if (!selectListBean.contains(bean)) {
                    selectListBean.add(bean);
                }
            }

            @Override
            public void onUnSelect(View view, SkillsBean bean) {
                view.setSelected(false);
                if (selectListBean != null && selectListBean.size() > 0) {
                    selectListBean.remove(bean);
                }
            }

        });
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                if (StringUtils.isNotNullOrEmpty(s1)) {
                    tv_hours_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_hours_hint.setVisibility(View.GONE);
                }
                // Keep at most two decimal places
                if (s1.contains(".")) {
                    // Cuts at two digits after the dot: for "12.345" the dot is at 2, index is 5 <
                    // 6, so the text becomes "12.34". The setText call fires this method again,
                    // but then index equals the length and nothing changes.
                    int index = s1.indexOf(".") + 3;
                    if (index < s1.length()) {
                        s1 = s1.substring(0, index);
                        et_price.setText(s1);
                        et_price.setSelection(s1.length());
                    }
                }
                if (StringUtils.isNotNullOrEmpty(s1)) {
                    // Reads the field again so the trimmed value is compared; when the text is
                    // empty the price hint keeps its last state.
                    if (NumberFormatUtils.toDouble(et_price.getText().toString()) > 300) {
                        tv_price_hint.setVisibility(View.VISIBLE);
                    } else {
                        tv_price_hint.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                // Checks run in this order: at least one skill, non-empty price, price of at least
                // 0.01, price not above 300, price not used by another topic.
                if (selectListBean != null && selectListBean.size() > 0) {
                    if (StringUtils.isNotNullOrEmpty(et_price.getText().toString())) {
                        if (NumberFormatUtils.toDouble(et_price.getText().toString()) >= 0.01) {
                            if (NumberFormatUtils.toDouble(et_price.getText().toString()) > 300) {
                                ToastManager.showLongToast("价格不能超过300");
                                return;
                            }
                            if (priceList != null && priceList.size() > 0) {
                                for (int i = 0; i < priceList.size(); i++) {
                                    // The comparison is textual, so it matches only when the
                                    // trimmed input equals the formatted stored price exactly.
                                    if (priceList.get(i).equals(et_price.getText().toString().trim())) {
                                        ToastManager.showLongToast("该价格已存在");
                                        return;
                                    }
                                }
                            }
                            if (selectListBean != null && selectListBean.size() > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("SKILLS_LIST", (Serializable) selectListBean);
                                intent.putExtra("ADD_PRICE", NumberFormatUtils.toDouble(et_price.getText().toString()));

                                if (isChange) {
                                    intent.putExtra("CHANGE_INDEX", changeIndex);
                                    // Code 4 carries CHANGE_INDEX so the caller knows which topic
                                    // to replace; code 3 means a new topic.
                                    setResult(4, intent);

                                } else {
                                    setResult(3, intent);

                                }
                                finish();
                            }
                        } else {
                            ToastManager.showLongToast("价格最小单位为0.01");
                        }
                    } else {
                        ToastManager.showLongToast("请输入被邀约的价格");
                    }
                } else {
                    ToastManager.showLongToast("请至少选择一个要邀约的技能");
                }
                break;
        }
        // Runs for every click that does not return early, including after finish() on a confirmed
        // result.
        super.onClick(v);
    }

    @Override
    public void onGetSkillsSuccess(RentSkillsBean bean) {
        closeProgressDialog();
        // A null response only shows a toast; the adapter is not refreshed.
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (bean.getError() == null) {
            // An empty data list still reaches the adapter refresh below with the lists unchanged.
            if (bean.getData() != null && bean.getData().size() > 0) {
                skillsList = bean.getData();
                // Hide skills already used by other topics and collect their prices
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Skipping the edited topic keeps its own skills selectable and its own
                        // price from counting as a duplicate.
                        if (i != changeIndex) {
                            for (int j = 0; j < list.get(i).getSkills().size(); j++) {
                                for (int k = 0; k < skillsList.size(); k++) {
                                    if (skillsList.get(k).getName().equals(list.get(i).getSkills().get(j).getName())) {
                                        // Skills are matched by name and marked by blanking the
                                        // name; the loop below drops blank-named entries.
                                        skillsList.get(k).setName("");
                                    }
                                }
                            }
                            // One price is added per topic other than the edited one.
                            priceList.add(StringUtils.getDoubleString(list.get(i).getPrice()));
                        }
                    }
                }
                for (int i = 0; i < skillsList.size(); i++) {
                    if (StringUtils.isNotNullOrEmpty(skillsList.get(i).getName()))
                        allSkillsList.add(skillsList.get(i));
                }
                // Preselects, by name, the catalogue skills that belonged to the edited topic, so
                // confirming without changes returns them.
                if (isChange) {
                    for (int i = 0; i < allSkillsList.size(); i++) {
                        for (int j = 0; j < skillChangeList.size(); j++) {
                            if (skillChangeList.get(j).getName().equals(allSkillsList.get(i).getName())) {
                                selectListBean.add(allSkillsList.get(i));
                            }
                        }
                    }

                }


            }
            // Hands the adapter the filtered catalogue, the selection and the edited topic's
            // skills together.
            adapter.updateAdapter(allSkillsList, selectListBean, skillChangeList);
        } else {
            // Server-side errors are passed to the shared error handler instead of a toast.
            RequestError.handleError(currentActivity, bean.getError());
        }

    }

    @Override
    public void onGetSkillsError() {
        // On a network failure only a toast is shown; the grid stays empty and confirming then
        // fails the selection check.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }


}
