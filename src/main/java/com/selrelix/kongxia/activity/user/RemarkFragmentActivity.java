/*
 * Shows a remark-name screen whose title-bar save button only shows a toast and closes; nothing is
 * read or sent.
 */
package com.selrelix.kongxia.activity.user;

import android.view.View;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.ToastManager;

/**
 * 备注名
 */
public class RemarkFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_remark);
        setTitleBarViewRight(true,true,"备注名称","保存");
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // txtTitleRight is the base class's right title-bar button, matched as R.id.txt_right in
        // onClick.
        txtTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_right) {
            ToastManager.showLongToast("保存");
            finish();
        }
        // The base onClick still runs after finish, for any view the base class handles.
        super.onClick(v);
    }
}
