package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.AllSkillAdapter;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.SkillListBaseBean;
import com.selrelix.kongxia.model.bean.Skills3Bean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationFirstActivity;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Every skill an invitation can be published for. With a "next_action_type" extra the chosen skill
 * goes back to the caller as skill_name, skill_id and skill_avatar; without it the first publish
 * step opens for that skill, as a tap in the short skill dialog does.
 */
public class AllSkillActivity extends BaseViewActivityWithTitleBar {

    protected final List<Skills3Bean> skillList = new ArrayList<>();
    protected PublishTaskBean publishTaskBean;
    protected int entryType;
    protected int nextActionType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_list;
    }

    @Override
    protected void initDataBeforeComponents() {
        publishTaskBean = getIntent().getParcelableExtra("publishTask");
        if (publishTaskBean == null) {
            publishTaskBean = new PublishTaskBean();
        }
        entryType = getIntent().getIntExtra("entryType", 1);
        nextActionType = getIntent().getIntExtra("next_action_type", 0);
    }

    @Override
    protected void initComponents() {
        showBack();
        setTxtTitle("选择技能");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AllSkillAdapter adapter = new AllSkillAdapter(this, skillList, publishTaskBean);
        adapter.setOnItemClickListener((view, position) -> chooseSkill(skillList.get(position)));
        recyclerView.setAdapter(adapter);
        loadSkills(adapter);
    }

    protected void loadSkills(RecyclerView.Adapter adapter) {
        showProgressDialog(null);
        OrderModel.getOrderModelInstance().getSkillWriting(entryType, 1, new JavaBeanResponseCallback<SkillListBaseBean>() {
            @Override
            public void requestSuccess(SkillListBaseBean bean) {
                closeProgressDialog();
                if (bean == null) {
                    return;
                }
                if (bean.getError() != null) {
                    ToastManager.showShortToast(bean.getError().getMessage());
                } else if (bean.getData() != null && bean.getData().getSkills() != null) {
                    skillList.clear();
                    skillList.addAll(bean.getData().getSkills());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    protected void chooseSkill(Skills3Bean skill) {
        if (nextActionType != 0) {
            Intent data = new Intent();
            data.putExtra("skill_name", skill.getName());
            data.putExtra("skill_id", skill.getId());
            data.putExtra("skill_avatar", skill.getSelected_img());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        publishTaskBean.setSkillId(skill.getId());
        publishTaskBean.setType(3);
        startActivity(firstStepIntent(IssuedInvitationFirstActivity.class, skill));
        finish();
    }

    protected Intent firstStepIntent(Class<?> firstStep, Skills3Bean skill) {
        Intent intent = new Intent(this, firstStep);
        intent.putExtra("skill", skill.getName());
        intent.putExtra("entryType", entryType);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("skill_avatar", skill.getSelected_img());
        return intent;
    }
}
