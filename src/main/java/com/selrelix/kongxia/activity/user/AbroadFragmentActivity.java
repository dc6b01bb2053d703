/*
 * Runs the identity verification form for Hong Kong, Macau, Taiwan and overseas users. It collects
 * a name, an ID number, a date from a picker and up to two ID photos. Each photo is picked in
 * SelectPicPopupActivity and uploaded with UpLoadUtils. The returned URL goes into picList, a
 * two-slot list, and the position field records which slot the current pick is for. Submitting
 * checks the inputs and sends the name, number and picList through UserModel. The reply arrives in
 * onAbroadSuccess or onAbroadError.
 */
package com.selrelix.kongxia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.RealnameAbroadBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnAbroadListener;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.view.picker.TimePopupWindowHalf;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 港澳台、海外用户身份认证页面
 */
public class AbroadFragmentActivity extends BaseFragmentActivity implements OnAbroadListener {

    private LinearLayout ll_main;
    private EditText et_name, et_number;
    private TextView tv_age, tv_hint, tv_apply;
    private RelativeLayout rl_age, rl_first;
    private ImageView img_first, img_second;
    /**
     * Slot, 0 or 1, of the photo pick now in progress. It is set before the picker starts and read
     * when its result returns.
     */
    private int position = 0;
    /**
     * Holds two entries, with "" for an empty slot; the delete path removes one entry and appends
     * another, so the size stays two.
     */
    private List<String> picList;
    private UserModel userModel;
    private TimePopupWindowHalf timePopupWindowHalf;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_abroad);
        setTitleBarView(true, "港澳台及海外用户认证");
    }

    @Override
    protected void findViewById() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        et_name = (EditText) findViewById(R.id.et_name);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        img_first = (ImageView) findViewById(R.id.img_first);
        img_second = (ImageView) findViewById(R.id.img_second);

        // Year-month-day picker limited to the years 1950 to 2030.
        timePopupWindowHalf = new TimePopupWindowHalf(currentActivity,
                TimePopupWindowHalf.Type.YEAR_MONTH_DAY, 1950, 2030);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        picList = new ArrayList<>();
        // Fills both slots up front, because notifyPic and the click handler read indices 0 and 1
        // directly.
        picList.add("");
        picList.add("");
        SpannableStringBuilder builder =
                new SpannableStringBuilder(getString(R.string.haiwai_renzheng));
        // Colours only the first character of the hint with title_bg.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_hint.setText(builder);
    }

    @Override
    protected void setListener() {
        ll_main.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_first.setOnClickListener(this);
        img_second.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        timePopupWindowHalf.setOnTimeSelectListener(new TimePopupWindowHalf.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Shows the picked date formatted by DateUtils.
                tv_age.setText(DateUtils.getTime(date));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main:
                // Tapping the background hides the soft keyboard.
                hideKeyBroad(v);
                break;
            case R.id.rl_age:
                hideKeyBroad(v);
                // Hides the keyboard and opens the picker at the bottom, starting at today's date.
                timePopupWindowHalf.showAtLocation(rl_age, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.rl_first:
                position = 0;
                Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
                intent.putExtra("CAN_CROP", false);
                intent.putExtra("IntentPhotoPath", "card_1");
                // ISDELETE tells the picker whether the slot already holds a photo, so the picker
                // can offer to delete it.
                if (StringUtils.isNotNullOrEmpty(picList.get(0))) {
                    intent.putExtra("ISDELETE", true);
                } else {
                    intent.putExtra("ISDELETE", false);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.img_second:
                position = 1;
                Intent intent2 = new Intent(appContext, SelectPicPopupActivity.class);
                intent2.putExtra("CAN_CROP", false);
                intent2.putExtra("IntentPhotoPath", "card_2");
                if (StringUtils.isNotNullOrEmpty(picList.get(1))) {
                    intent2.putExtra("ISDELETE", true);
                } else {
                    intent2.putExtra("ISDELETE", false);
                }
                startActivityForResult(intent2, 1);
                break;
            case R.id.tv_apply:
                if (isTrue()) {
                    showProgressDialog("正在提交...");
                    userModel.AbroadAuthen(et_name.getText().toString(),
                            et_number.getText().toString(), picList, this);
                }
                break;
            default:
                break;
        }
        // Every click is also passed to the base class after the switch.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 1) {
            // 201: 删除图片
            if (resultCode == 201) {
                picList.remove(position);
                picList.add("");
                notifyPic();
                return;
            }
            if (data == null) {
                return;
            }
            // 200: 已选好图片，上传
            if (resultCode == 200) {
                // The picker returns the local file path under the same IntentPhotoPath key.
                final String photoPath =
                        data.getExtras().get("IntentPhotoPath").toString();
                showProgressDialog(null);
                // The upload is asynchronous; the progress dialog stays up until this callback
                // runs.
                UpLoadUtils.getInstance().QNput(photoPath,
                        new UpLoadUtils.OnUpCompletionHandler() {

                            @Override
                            public void onUpCompletion(String key, String url, int type) {
                                LogUtil.e("图片地址>>", url);
                                closeProgressDialog();
                                if (TextUtils.isEmpty(url)) {
                                    ToastManager.showLongToast("图片保存失败");
                                } else {
                                    // A second photo picked while slot 0 is empty goes into slot
                                    // 0. For example, ["", ""] becomes [url, ""], which keeps the
                                    // required first slot filled.
                                    if (position == 1) {//第二张 判断第一张
                                        if (StringUtils.isNotNullOrEmpty(picList.get(0))) {
                                            picList.set(position, url);
                                        } else {
                                            picList.set(0, url);
                                        }
                                    } else {
                                        picList.set(position, url);
                                    }
                                    notifyPic();
                                }
                            }
                        });
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty slot 0 clears its image, and an empty slot 1 shows the add placeholder again.
     */
    private void notifyPic() {
        if (picList != null && picList.size() > 0) {
            if (StringUtils.isNotNullOrEmpty(picList.get(0))) {
                ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_first,
                        picList.get(0), 0);
            } else {
                img_first.setImageBitmap(null);
            }
            if (StringUtils.isNotNullOrEmpty(picList.get(1))) {
                ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_second,
                        picList.get(1), 0);
            } else {
                img_second.setImageResource(R.mipmap.bg_pic_add2);
            }
        }
    }

    /**
     * Checks the name, then the number, then photo slot 0, and stops with a toast at the first
     * failure. The second photo is optional.
     */
    private boolean isTrue() {
        if (!StringUtils.isNotNullOrEmpty(et_name.getText().toString())) {
            ToastManager.showLongToast("姓名不能为空");
            return false;
        }
        if (!StringUtils.isNotNullOrEmpty(et_number.getText().toString())) {
            ToastManager.showLongToast("证件号码不能为空");
            return false;
        }
        if (picList == null || picList.size() <= 0 || !StringUtils.isNotNullOrEmpty(picList.get(0))) {
            ToastManager.showLongToast("请上传有效证件照");
            return false;
        }
        return true;
    }

    /**
     * 隐藏系统键盘
     */
    private void hideKeyBroad(View v) {
        // Uses the clicked view's window token to close the input method.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onAbroadSuccess(RealnameAbroadBean bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
        } else {
            // A null error means success. If data is present, realname_abroad is copied onto the
            // cached login user, RESULT_OK is set and the screen closes. If data is null, only the
            // dialog is closed.
            if (bean.getError() == null) {
                if (bean.getData() != null) {
                    try {
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        if (userInfo != null) {
                            userInfo.setRealname_abroad(bean.getData().getRealname_abroad());
                        }
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                    }

                }
            } else {
                // Server errors go to the shared RequestError handler.
                RequestError.handleError(currentActivity, bean.getError());
            }
        }
    }

    @Override
    public void onAbroadError() {
        // The progress dialog is closed before the network error toast is shown.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}
