/*
 * Base fragment that gives subclasses one shared progress dialog to show and hide. The dialog is
 * built lazily on first use from the activity captured in onActivityCreated, or from one passed to
 * setParentActivity, and is then reused, so later calls only change its message and visibility.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrelix.kongxia.R;

/**
 * 目的: 做基础类,处理一些基础操作
 */

public abstract class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;
    private Activity parentActivity;
    private Context context;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured here so showProgressDialog has an owner for the dialog; a subclass can replace
        // it through setParentActivity.
        parentActivity = getActivity();
        context = getContext();
    }

    protected void setParentActivity(Activity parentActivity){
        this.parentActivity = parentActivity;
    }
    /**
     * 关闭进度条
     */
    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 开始进度条
     */
    public void showProgressDialog(String msg) {

        if (progressDialog == null) {
            // Above KITKAT (API 19) the dialog gets the MaterialDialogLight style; on API 19 and
            // below it uses the default theme.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                progressDialog = new ProgressDialog(parentActivity,R.style.MaterialDialogLight);
            } else {
                progressDialog = new ProgressDialog(parentActivity);
            }
        }
        if (msg == null) {
            msg = "请稍侯.....";
        }

        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        // Shows only while the host activity is not finishing and the dialog is not already up, so
        // repeated calls just update the message.
        if (!getActivity().isFinishing()&&!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
