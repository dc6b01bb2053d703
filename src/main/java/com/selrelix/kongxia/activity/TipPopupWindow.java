/*
 * Shows a popup-style activity for one target user with three buttons: report, a blacklist toggle
 * and cancel. onCreate reads targetId and blackStatus from the launching intent, and the
 * blackStatus sets the toggle's label. The toggle first sends a UserModel request and, only when
 * that request succeeds, calls the matching RongIMClient blacklist operation. Every blacklist
 * outcome goes through showToast, which hands the resulting status back to the caller as the
 * activity result and closes the popup.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class TipPopupWindow extends Activity implements View.OnClickListener {

    private String mTargetId;
    private Button mBtnBlack;
    /**
     * Holds a RongIMClient.BlacklistStatus value; only IN_BLACK_LIST is tested, so any other value
     * is treated as not blacklisted.
     */
    private int mBlackStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_popup_window);
        findViewById(R.id.btn_tip_report).setOnClickListener(this);
        findViewById(R.id.btn_tip_cancel).setOnClickListener(this);
        mBtnBlack = findViewById(R.id.btn_add_blacklist);
        mBtnBlack.setOnClickListener(this);
        mTargetId = getIntent().getStringExtra("targetId");
        // Without the extra the status defaults to NOT_IN_BLACK_LIST, so the button offers to add
        // the user.
        mBlackStatus = getIntent().getIntExtra("blackStatus", RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue());
        if (mBlackStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue()) {
            mBtnBlack.setText(getString(R.string.s_cancel_black_list));
        } else {
            mBtnBlack.setText(getString(R.string.s_add_black_list));
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself, meaning one no button consumed, closes the
        // popup and is reported as handled.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tip_report:
                MobclickAgent.onEvent(this, "click_report");
                // Reporting opens ReportFragmentActivity for the same target id, and this popup
                // stays open underneath it.
                Intent intent = new Intent(this, ReportFragmentActivity.class);
                intent.putExtra("targetId", mTargetId);
                startActivity(intent);
                break;
            case R.id.btn_add_blacklist:
                MobclickAgent.onEvent(this, "click_add_to_blacklist");
                // The branch follows the status read in onCreate; mBlackStatus is never updated
                // afterwards because every outcome finishes the activity.
                if (mBlackStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue()) {
                    UserModel.removeBlackList(this, mTargetId, new JavaBeanResponseCallback<AddBlackBean>() {
                        @Override
                        public void requestSuccess(AddBlackBean resultBean) {
                            // The RongIMClient removal starts only after the UserModel request
                            // succeeds, and both of its callbacks return NOT_IN_BLACK_LIST as the
                            // result.
                            RongIMClient.getInstance().removeFromBlacklist(mTargetId, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    showToast("取消拉黑成功", RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue());
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    showToast("取消拉黑成功", RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue());
                                }
                            });


                        }

                        @Override
                        public void requestError(VolleyError error) {
                            // When the request fails, the caller gets IN_BLACK_LIST back, so its
                            // state stays unchanged.
                            showToast("取消拉黑失败", RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue());
                        }
                    });
                } else {
                    UserModel.addBlackList(this, mTargetId, new JavaBeanResponseCallback<AddBlackBean>() {
                        @Override
                        public void requestSuccess(AddBlackBean resultBean) {
                            RongIMClient.getInstance().addToBlacklist(mTargetId, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    showToast("拉黑成功", RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue());
                                    // Broadcasts action.hello_msg_del with the target under
                                    // USER_ID, so any receiver registered for that action learns
                                    // which user was blacklisted.
                                    Intent intent = new Intent("action.hello_msg_del");
                                    intent.putExtra("USER_ID", mTargetId);
                                    sendBroadcast(intent);
                                    // The private conversation is removed only when both Rong
                                    // singletons exist, and the null callback means its outcome is
                                    // not observed.
                                    if (RongIM.getInstance() != null && RongIMClient.getInstance() != null)
                                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    Intent intent = new Intent("action.hello_msg_del");
                                    intent.putExtra("USER_ID", mTargetId);
                                    sendBroadcast(intent);
                                    showToast("拉黑成功", RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue());
                                }
                            });
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            // When the add request fails, the caller gets NOT_IN_BLACK_LIST back,
                            // matching the unchanged state.
                            showToast("拉黑失败", RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue());
                        }
                    });
                }
                break;
            case R.id.btn_tip_cancel:
                finish();
                break;
        }
    }

    /**
     * setResult has to run before finish for the caller's onActivityResult to receive blackStatus
     * under RESULT_OK; the toast is requested after finish with the given message.
     */
    private void showToast(String msg, int blackStatus) {
        Intent intent = new Intent();
        intent.putExtra("blackStatus", blackStatus);
        setResult(RESULT_OK, intent);
        finish();
        ToastManager.showLongToast(msg);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
