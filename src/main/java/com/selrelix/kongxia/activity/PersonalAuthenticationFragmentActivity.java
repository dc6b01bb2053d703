/*
 * Shows the user's real-name verification options and sends each tap to the matching flow. On
 * every resume, isBind reads the logged-in user's mainland and overseas verification records,
 * picks which row is visible, fills the status labels, and caches the overseas status in
 * abroadStatus for onClick to use. When the user's permission level is 1, a tap first opens the
 * face liveness check with a request code for that row. On success, onActivityResult replays the
 * same click so the chosen flow continues. A successful ID-card result closes this screen with
 * RESULT_OK and posts TaskFinishEvent.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.user.AbroadFragmentActivity;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.enums.AuthenticationStatus;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.my.SubmitCertificatesActivity;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;

import org.greenrobot.eventbus.EventBus;

/***
 * 个人认证界面
 */
public class PersonalAuthenticationFragmentActivity extends BaseFragmentActivity {
    private RelativeLayout rl_id_card, rl_haiwai, rl_fail;
    private TextView tv_id_card_bind, tv_haiwai_bind;
    //海外认证状态，默认未认证
    private int abroadStatus = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_personal_authentication);
        setTitleBarView(true, "实名认证");
    }

    @Override
    protected void findViewById() {
        rl_id_card = (RelativeLayout) findViewById(R.id.rl_id_card);
        rl_haiwai = (RelativeLayout) findViewById(R.id.rl_haiwai);
        rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
        tv_id_card_bind = (TextView) findViewById(R.id.tv_id_card_bind);
        tv_haiwai_bind = (TextView) findViewById(R.id.tv_haiwai_bind);
    }

    @Override
    protected void setListener() {
        rl_id_card.setOnClickListener(this);
        rl_haiwai.setOnClickListener(this);
        rl_fail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils reports a double click, so a quick second tap starts
        // nothing.
        if (ClickUtils.isDoubleClick()) return;
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_id_card:
                //个人身份证
                UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(this);
                // Level 1 users must pass the face check first; request code 1003 makes
                // onActivityResult perform this row's click again.
                if (userIdentifyUtils.getCurUserPermissionLevel() == 1) {
                    intent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                    intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
                    startActivityForResult(intent, 1003);
                } else {
                    // A per-day tap counter is kept in SpHelper and incremented before the limit
                    // check, so blocked taps also count.
                    String currentTimeYMd = DateUtils.getCurrentTimeYMd();
                    int count = SpHelper.getIDCardAuthenCount2();
                    int CurrentCount = 1;
                    // Example: the stored date is today and the stored count is 5, so CurrentCount
                    // becomes 6 and is saved. Because 6 is over 5, a toast is shown instead of
                    // opening the ID-card screen. On a new day, the date is stored, the count
                    // restarts at 1, and the screen opens.
                    if (currentTimeYMd.equals(SpHelper.getIDCardAuthenDate())) {
                        CurrentCount = count + CurrentCount;
                        SpHelper.setIDCardAuthenCount2(CurrentCount);
                    } else {
                        //当天第一次认证，重新计数
                        SpHelper.setIDCardAuthenDate(currentTimeYMd);
                        SpHelper.setIDCardAuthenCount2(1);
                    }
                    if (CurrentCount > 5) {
                        ToastManager.showLongToast("认证遇到问题了？请您尝试页面下方身份信息人工审核");
                    } else {
                        // Request code 1001 lets onActivityResult close this screen once
                        // verification succeeds.
                        startActivityForResult(new Intent(appContext, IDCardAuthenFragmentActivity.class), 1001);
                    }

                }
                break;

            case R.id.rl_haiwai:
                //海外身份证
                UserIdentifyUtils userIdentifyUtils2 = new UserIdentifyUtils(this);
                if (userIdentifyUtils2.getCurUserPermissionLevel() == 1) {
                    intent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                    intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
                    startActivityForResult(intent, 1002);
                } else {
                    // Uses the status cached by the last isBind. Statuses 0 and 3 open the
                    // overseas form, 1 only shows a toast, and 2 opens the ID-card screen with
                    // IS_ABROAD set. Any other value does nothing.
                    switch (abroadStatus) {
                        case 0:
                            //未认证,0 未认证, 1 待审核, 2审核通过, 3不通过
                            intent = new Intent(appContext, AbroadFragmentActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            ToastManager.showLongToast("已提交,请等待审核结果");
                            break;
                        case 2:
                            intent = new Intent(appContext, IDCardAuthenFragmentActivity.class);
                            intent.putExtra("IS_ABROAD", true);
                            startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(appContext, AbroadFragmentActivity.class);
                            startActivity(intent);
                            break;
                    }
                }

                break;

            case R.id.rl_fail:
                //失败
                UserIdentifyUtils userIdentifyUtils3 = new UserIdentifyUtils(this);
                if (userIdentifyUtils3.getCurUserPermissionLevel() == 1) {
                    intent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                    intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
                    // Request code 1004 makes onActivityResult replay this row's click after the
                    // face check.
                    startActivityForResult(intent, 1004);
                } else {
                    intent = new Intent(appContext, SubmitCertificatesActivity.class);
                    startActivity(intent);
                }

                break;
                default:
                    break;
        }

        // Runs for every click after the switch, including views not handled above.
        super.onClick(v);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume lets status changes made on screens opened from here show up
        // when the user returns.
        isBind();
    }

    // 是否绑定
    private void isBind() {
        // A null user leaves the layout's default rows and labels untouched. The overseas record
        // is applied after the mainland one, so if both are verified the overseas row stays
        // visible and the ID-card row is hidden. If the overseas record is null, abroadStatus
        // keeps its previous value.
        UserInfo userInfo = getGlobalLoginUser();
        if (userInfo != null) {
            if (userInfo.getRealname() != null) {
                if (userInfo.getRealname().getStatus() == AuthenticationStatus.AUTHED.getStatus()) {
                    rl_id_card.setVisibility(View.VISIBLE);
                    rl_haiwai.setVisibility(View.GONE);
                    tv_id_card_bind.setText("已认证");
                    tv_id_card_bind.setTextColor(ContextCompat.getColor(this, R.color.txt_333333));
                    setTextViewLeftImage(tv_id_card_bind, R.mipmap.pa_bind);
                }
            }
            if (userInfo.getRealname_abroad() != null) {
                //未认证,0 未认证, 1 待审核, 2审核通过, 3不通过
                abroadStatus = userInfo.getRealname_abroad().getStatus();
                switch (abroadStatus) {
                    case 0:
                        tv_haiwai_bind.setText("未认证");
                        break;
                    case 1:
                        tv_haiwai_bind.setText("待审核");
                        break;
                    case 2:
                        rl_id_card.setVisibility(View.GONE);
                        rl_haiwai.setVisibility(View.VISIBLE);
                        tv_haiwai_bind.setText("已认证");
                        tv_haiwai_bind.setTextColor(getResources().getColor(R.color.txt_333333));
                        setTextViewLeftImage(tv_haiwai_bind, R.mipmap.pa_bind);
                        break;
                    case 3:
                        tv_haiwai_bind.setText("不通过");
                        break;
                }
            }

        }
    }

    // 代码设置左图标
    private void setTextViewLeftImage(TextView textView, int imageId) {
        Drawable drawable = getResources().getDrawable(imageId);
        // setCompoundDrawables draws using the drawable's own bounds, so without these bounds the
        // icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful ID-card result (1001) ends this screen. It passes RESULT_OK back to
        // the caller and signals that the task is finished.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            // 更新任务的状态
            EventBus.getDefault().post(new TaskFinishEvent());
        }
        //验证完了继续
        if (resultCode == RESULT_OK) {
            // After a successful face check, the matching row is clicked again so its flow
            // continues. 1001 matches none of these codes.
            if (requestCode == 1002) {
                //海外认证
                rl_haiwai.performClick();
            }else if (requestCode == 1003){
                //个人身份证认证
                rl_id_card.performClick();

            }else  if (requestCode == 1004){
                //失败
                rl_fail.performClick();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
