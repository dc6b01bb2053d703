/*
 * Base for the app's screens: onCreate sets the layout from getLayoutId, binds views, then runs
 * initDataBeforeComponents and initComponents in that order, and registers the activity with
 * AppManager. onDestroy closes the progress dialog and unregisters it. Subclasses supply the three
 * abstract hooks and can call showProgressDialog and closeProgressDialog.
 */
package com.selrelix.kongxia.mvp.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.iview.base.BaseMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.widget.LoadingDialog;

public abstract class BaseViewActivity extends AppCompatActivity implements BaseMvpView {
    /**
     * Created on the first showProgressDialog call and reused afterwards, so at most one progress
     * dialog exists per activity.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because bindings look views up in the window's
        // decor view.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Runs after binding, so the hooks can already use bound views.
        initDataBeforeComponents();
        initComponents();

        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Closed before the activity is torn down, so a dialog never outlives its window.
        closeProgressDialog();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /************************* loading dialog ***********************************/

    public void showProgressDialog(String text) {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(this);

        // A null text falls back to the default please-wait string. Any other value, including an
        // empty string, is shown as given.
        text = (text == null) ? getString(R.string.dlg_please_wait) : text;
        progressDialog.setContent(text);
        progressDialog.setCanceledOnTouchOutside(false);
        // Calling this again while the dialog is visible only updates its text; it does not show
        // it a second time.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected abstract void initDataBeforeComponents();

    protected abstract int getLayoutId();

    protected abstract void initComponents();
}
