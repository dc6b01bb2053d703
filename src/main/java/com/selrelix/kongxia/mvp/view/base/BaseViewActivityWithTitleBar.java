/*
 * Adds a shared title bar to BaseViewActivity: a back button, a title, a right text button and a
 * right image button, plus a second loading dialog held separately from the parent's progress
 * dialog. The views are assigned by BaseViewActivityWithTitleBar_ViewBinding during the parent's
 * bind step. The helpers below therefore work only after onCreate has bound them. After the
 * parent's setup, onCreate tints the status bar according to the concrete subclass.
 */
package com.selrelix.kongxia.mvp.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.iview.base.BaseMvpView;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeSkillDetailActivity;
import com.selrelix.kongxia.mvp.view.tyrant.TyrantRankingActivity;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.widget.LoadingDialog;

public abstract class BaseViewActivityWithTitleBar extends BaseViewActivity implements BaseMvpView {
    protected TextView txtTitle;
    protected ImageView imgBack;
    /**
     * Package-private so the binding class in this package can assign it; no method here reads
     * txtLeft.
     */
    TextView txtLeft;
    ImageView imgRight;
    protected TextView txtRight;
    /**
     * Separate from the parent's progressDialog. onDestroy hides this one, then the parent closes
     * the other.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout and both init hooks have already run when the
        // tint is applied.
        setStatusBar();
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }

    protected void setStatusBar() {
        // ThemeSkillDetailActivity and TyrantRankingActivity get a transparent tint with the flag
        // set to true. Every other subclass gets the title_bg colour with false.
        if (this instanceof ThemeSkillDetailActivity) {
            SystemBarUtil.setStatusBarTint(this, R.color.transparent, true);
        } else if (this instanceof TyrantRankingActivity) {
            SystemBarUtil.setStatusBarTint(this, R.color.transparent, true);
        } else {
            SystemBarUtil.setStatusBarTint(this, R.color.title_bg, false);
        }
    }

    protected void setTxtTitle(int resourceId) {
        txtTitle.setText(resourceId);
    }

    protected void setTxtTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * Makes the back button finish the activity directly; subclasses may override it to route
     * through onBackPressed instead.
     */
    protected void showBack() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The button becomes visible only when this is called, and the given listener replaces any
     * earlier one.
     */
    protected void setTxtRight(int resourceId, View.OnClickListener listener) {
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(resourceId);
        txtRight.setOnClickListener(listener);
    }
    protected void setImgRight(int resourceId, View.OnClickListener listener) {
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(resourceId);
        imgRight.setOnClickListener(listener);
    }
    /**
     * Sets no content, so the dialog shows whatever text was last set on it.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }
    /**
     * Unlike showProgressDialog, a null message is passed through unchanged and does not fall back
     * to a default.
     */
    protected void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setContent(message);
        loadingDialog.show();
    }
    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
