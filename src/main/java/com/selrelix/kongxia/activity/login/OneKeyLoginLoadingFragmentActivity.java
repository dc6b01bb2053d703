package com.selrelix.kongxia.activity.login;

import android.content.Intent;

import com.selrelix.kongxia.activity.base.BaseFragmentActivity;

/**
 * Where a logged-out user is sent to log in. One-key login needs the carrier's number-auth service,
 * which this build does not have, so the login always continues on the password login screen,
 * from which code login and registration are reached.
 */
public class OneKeyLoginLoadingFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initData() {
        Intent intent = new Intent(this, LoginPassWordFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void setListener() {
    }
}
