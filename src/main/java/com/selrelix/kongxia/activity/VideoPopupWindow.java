/*
 * A dialog-styled activity that offers to report or delete one posted item. onCreate reads the
 * intent extras into fields, and those fields decide whether the delete button shows, which user
 * id is available and which delete request runs. The report action opens the report screen, or the
 * login flow when no user is logged in. When canDel is set, the delete action asks for
 * confirmation and then calls MemedaModel with this activity as the OnStringListener. Otherwise it
 * only shows an informational dialog. onSuccess and onError close the progress dialog, and every
 * exit goes through the overridden finish() to play the bottom slide animation.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

/**
 * 视频操作弹框（举报 / 删除）
 */
public class VideoPopupWindow extends Activity implements View.OnClickListener, OnStringListener {
    private Button btn_cancel;
    private Button btn_report;
    private String fromUserId;
    private String userId;
    private Button btn_delete;
    private View view_line;
    private MemedaModel memedaModel;
    private String dialogTxt, nickName, mmdId;
    /**
     * Comes from the "SHARE_TYPE" extra, with 0 as the default. The value 1 loads fromUserId, and
     * 5 loads userId and switches deletion to delMoment. Any other value loads neither id.
     */
    private int UrlType;
    /**
     * needDel shows or hides the delete button. canDel picks a real deletion over an informational
     * dialog. isAnonymous picks which informational dialog is shown. isTo picks the confirmation
     * text for types other than 5.
     */
    private boolean needDel, canDel, isAnonymous, isTo;
    /**
     * Created on first use in showProgressDialog and reused after that.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_window_video);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_report = (Button) findViewById(R.id.btn_report);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        view_line = findViewById(R.id.view_line);
        memedaModel = new MemedaModel();
        // Only one id is filled for each type. For example, SHARE_TYPE 5 fills userId and leaves
        // fromUserId null.
        UrlType = getIntent().getIntExtra("SHARE_TYPE", 0);
        if (UrlType == 1) {
            fromUserId = getIntent().getStringExtra("FROM_USER_ID");
        } else if (UrlType == 5) {
            userId = getIntent().getStringExtra("USER_ID");
        }
        needDel = getIntent().getBooleanExtra("SHOW_DEL", false);
        nickName = getIntent().getStringExtra("NICKNAME");
        mmdId = getIntent().getStringExtra("MMD_ID");
        isTo = getIntent().getBooleanExtra("is_to", false);
        canDel = getIntent().getBooleanExtra("can_del", false);
        //是否是匿名
        isAnonymous = getIntent().getBooleanExtra("is_anonymous", false);
        dialogTxt = getIntent().getStringExtra("dialog_txt");
        // The divider and the delete button are always shown or hidden together.
        if (needDel) {
            view_line.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
        }
        btn_cancel.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_report:
                // A logged-out user goes to login and the popup stays open. A logged-in user gets
                // the report screen and the popup closes.
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "click_report");
                    Intent intent = new Intent(this,
                            ReportFragmentActivity.class);
                    // targetId takes userId, which is only read when SHARE_TYPE is 5. MMD_ID is
                    // added only when it is non-empty.
                    intent.putExtra("targetId", userId);
                    if (StringUtils.isNotNullOrEmpty(mmdId)) {
                        intent.putExtra("MMD_ID", mmdId);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    RMApplication.goUserLogin(this);
                }
                break;
            case R.id.btn_delete:
                // When deletion is not allowed, an anonymous item gets a single-button notice with
                // no listener. A named item gets the option to open a private chat with fromUserId
                // and nickName.
                if (canDel) {
                    canDelDialog();
                } else {
                    if (isAnonymous) {
                        DialogUtils.createDialog(VideoPopupWindow.this, "提示", dialogTxt, "", "确定", true, null);
                    } else {
                        DialogUtils.createDialog(VideoPopupWindow.this, "提示", dialogTxt, "联系对方", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                            @Override
                            public void onDiaLogClick(View v) {
                                //界面跳转
                                if (RongIM.getInstance() != null) {
                                    RongIM.getInstance().startPrivateChat(VideoPopupWindow.this, fromUserId, nickName);
                                } else {
                                    // When no chat instance exists, this throws an Error from
                                    // inside the click callback.
                                    throw new ExceptionInInitializerError("开启会话失败");
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Replaces the dialogTxt read from the intent with a fixed confirmation text. Type 5 gets the
     * video text. Otherwise isTo chooses between the text that notifies the asker and the text
     * that notifies the answerer.
     */
    private void canDelDialog() {
        if (UrlType == 5) {
            dialogTxt = "视频删除后将无法恢复，是否确认删除？";
        } else if (isTo) {
            dialogTxt = "确认删除本么么答后,将对提问者进行通知。该操作无法撤销！";
        } else {
            dialogTxt = "确认删除本么么答后,将对回答者进行通知。该操作无法撤销！";
        }
        DialogUtils.createDialog(VideoPopupWindow.this, "删除该条么么答", dialogTxt,
                "确认删除", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                    @Override
                    public void onDiaLogClick(View v) {
                        // The progress dialog appears before the request starts, and the reply
                        // comes back through this activity's onSuccess or onError.
                        showProgressDialog("正在删除...");
                        if (UrlType == 5) {
                            memedaModel.delMoment(mmdId, VideoPopupWindow.this);
                        } else {
                            memedaModel.delMemeda(mmdId, VideoPopupWindow.this);
                        }
                    }
                });
    }

    @Override
    public void onSuccess(String result) {
        closeProgressDialog();
        // Result code 5 tells the calling screen that the item was deleted.
        setResult(5);
        finish();
    }

    @Override
    public void onError() {
        closeProgressDialog();
        // The popup stays open after an error, so the user can try again.
        ToastManager.showLongToast("网络连接异常!");
    }

    /**
     * <br/>
     * 功能简述:显示 ProgressDialog<br/>
     */
    public void showProgressDialog(String msg) {
        try {
            // An existing dialog is reused, and a new one is created only while the activity is
            // not finishing.
            if (!isFinishing() && progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (msg == null)
                msg = "请稍侯.....";
            progressDialog.setMessage(msg);
            // A touch outside the progress dialog cannot dismiss it while the delete is running.
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing() && !isFinishing())
                progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * <br/>
     * 功能简述: 收起ProgressDialog<br/>
     */
    public void closeProgressDialog() {
        try {
            // Dismisses only a dialog that exists and is currently showing. Any exception thrown
            // here is ignored.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so every finish() call in this class gets the bottom
        // slide-out transition.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

}
