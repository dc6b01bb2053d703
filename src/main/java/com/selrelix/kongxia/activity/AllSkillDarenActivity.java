package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.AllSkillDarenAdapter;
import com.selrelix.kongxia.model.bean.Skills3Bean;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationDarenFirstActivity;

/**
 * The talent's version of the skill list, shown as a grid: a chosen skill goes back to the caller,
 * or opens the first step of publishing a talent activity.
 */
public class AllSkillDarenActivity extends AllSkillActivity {

    @Override
    protected void initDataBeforeComponents() {
        super.initDataBeforeComponents();
        entryType = getIntent().getIntExtra("entryType", 2);
    }

    @Override
    protected void initComponents() {
        showBack();
        setTxtTitle("选择技能");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        AllSkillDarenAdapter adapter = new AllSkillDarenAdapter(this, skillList);
        adapter.setListener((view, position) -> chooseSkill(skillList.get(position)));
        recyclerView.setAdapter(adapter);
        loadSkills(adapter);
    }

    @Override
    protected void chooseSkill(Skills3Bean skill) {
        if (nextActionType != 0) {
            super.chooseSkill(skill);
            return;
        }
        publishTaskBean.setSkillId(skill.getId());
        Intent intent = firstStepIntent(IssuedInvitationDarenFirstActivity.class, skill);
        startActivity(intent);
        finish();
    }
}
