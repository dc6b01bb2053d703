package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnFetchDataListener;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定Activity
 */

public class AccountBindFragmentActivity extends BaseFragmentActivity {
    /**
     * Request codes for the two-step phone change. The old-number check (2) must return RESULT_OK
     * before the modify screen (1) is opened. Any other request code goes to the share SDK in
     * onActivityResult.
     */
    public static final int REQUESTCODE_TO_PHONE_VERIFY = 2;
    public static final int REQUESTCODE_TO_MODIFY_PHONE = 1;
    /**
     * 手机号码
     */
    private TextView mTvPhone;
    /**
     * 手机图标
     */
    private ImageView mIvPhoneIcon;
    /**
     * 微信图标
     */
    private ImageView mIvWeiXinIcon;
    /**
     * QQ图标
     */
    private ImageView mIvQQIcon;
    /**
     * 新浪图标
     */
    private ImageView mIvSinaIcon;
    /**
     * 手机按钮
     */
    private Button mBtnPhone;
    /**
     * 微信按钮
     */
    private Button mBtnWeixin;
    /**
     * QQ按钮
     */
    private Button mBtnQQ;
    /**
     * 新浪按钮
     */
    private Button mBtnSina;
    /**
     * 友盟分享类
     */
    private UMShareAPI mShareAPI;
    /**
     * 用户信息模型类
     */
    private UserInfo mUserInfo;
    private ImageView img_binding_weibo_point;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_account_bind);
        setTitleBarView(true, "账号绑定");
    }

    @Override
    protected void findViewById() {
        mIvPhoneIcon = (ImageView) findViewById(R.id.iv_phone_icon);
        mIvWeiXinIcon = (ImageView) findViewById(R.id.iv_weixin_icon);
        mIvQQIcon = (ImageView) findViewById(R.id.iv_QQ_icon);
        mIvSinaIcon = (ImageView) findViewById(R.id.iv_sina_icon);
        img_binding_weibo_point = (ImageView) findViewById(R.id.img_binding_weibo_point);
        mTvPhone = (TextView) findViewById(R.id.tv_bind_phone);
        TextView tvWeixin = (TextView) findViewById(R.id.tv_bind_weixin);
        TextView tvQq = (TextView) findViewById(R.id.tv_bind_qq);
        TextView tvSina = (TextView) findViewById(R.id.tv_bind_sina);
        mBtnPhone = (Button) findViewById(R.id.btn_bind_phone);
        mBtnWeixin = (Button) findViewById(R.id.btn_bind_weixin);
        mBtnQQ = (Button) findViewById(R.id.btn_bind_qq);
        mBtnSina = (Button) findViewById(R.id.btn_bind_sina);
    }

    @Override
    protected void initData() {
        mShareAPI = UMShareAPI.get(this);
        mUserInfo = getGlobalLoginUser();
        //设置绑定微博小红点
        boolean isClicked = PreferencesSaver.getBooleanAttr("1.3.1_binding_point");
        // The red dot shows only on the first visit. The flag is read before it is set to true
        // below, so every later visit hides the dot.
        if (isClicked) {
            img_binding_weibo_point.setVisibility(View.GONE);
        } else {
            img_binding_weibo_point.setVisibility(View.VISIBLE);
        }
        // This is written after the read so the current visit still shows the dot. Setting it
        // first would hide the dot even on the first visit.
        PreferencesSaver.setBooleanAttr("1.3.1_binding_point", true);
        // mUserInfo may be null here when no user is logged in. In that case the rows keep their
        // layout defaults.
        updateThirdAccountUI();
    }

    /**
     * 更新第三方账号绑定UI状态
     */
    private void updateThirdAccountUI() {
        // modifyPhone and the checks below dereference mUserInfo, so they need this early return.
        if (mUserInfo == null) return;
        //先更新手机
        modifyPhone();

        //更新微信状态
        if (mUserInfo.getWechat() == null || TextUtils.isEmpty(mUserInfo.getWechat().getUnionid())) {//未绑定
            // A platform counts as bound only when its id field is non-empty: unionid for WeChat,
            // uid for Weibo, openid for QQ. A present object with an empty id shows as unbound.
            // The labels set here must be exactly "绑定" or "解绑", because clickButtonEvent picks
            // bind or unbind by matching the button text.
            updateViewStatus(mIvWeiXinIcon, R.mipmap.icon_weixin_unbind, mBtnWeixin, R.color.title_bg, "绑定");
        } else {
            updateViewStatus(mIvWeiXinIcon, R.mipmap.icon_weixin_bind, mBtnWeixin, R.color.c_line_color, "解绑");
        }
        //更新微博状态
        if (mUserInfo.getWeibo() == null || TextUtils.isEmpty(mUserInfo.getWeibo().getUid())) {//未绑定
            updateViewStatus(mIvSinaIcon, R.mipmap.icon_weibo_unbind, mBtnSina, R.color.title_bg, "绑定");
        } else {
            updateViewStatus(mIvSinaIcon, R.mipmap.icon_weibo_bind, mBtnSina, R.color.c_line_color, "解绑");
        }
        //更新QQ状态
        if (mUserInfo.getQq() == null || TextUtils.isEmpty(mUserInfo.getQq().getOpenid())) {
            updateViewStatus(mIvQQIcon, R.mipmap.icon_qq_unbind, mBtnQQ, R.color.title_bg, "绑定");
        } else {
            updateViewStatus(mIvQQIcon, R.mipmap.icon_qq_bind, mBtnQQ, R.color.c_line_color, "解绑");
        }
    }

    /**
     * 修改号码状态
     */
    private void modifyPhone() {
        // The phone row uses the same two states, but its bound label is "更换号码". The phone button
        // never reaches clickButtonEvent; onClick sends it through the verify flow instead.
        if (TextUtils.isEmpty(mUserInfo.getPhone())) {//未绑定
            mTvPhone.setText("手机");
            updateViewStatus(mIvPhoneIcon, R.mipmap.icon_phone_unbind, mBtnPhone, R.color.title_bg, "绑定");
        } else {
            mTvPhone.setText(StringUtils.formatCellPhone(mUserInfo.getPhone()));
            updateViewStatus(mIvPhoneIcon, R.mipmap.icon_phone_bind, mBtnPhone, R.color.c_line_color, "更换号码");
        }
    }

    @Override
    protected void setListener() {
        mBtnPhone.setOnClickListener(this);
        mBtnWeixin.setOnClickListener(this);
        mBtnQQ.setOnClickListener(this);
        mBtnSina.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_bind_phone:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_MY_CHANGE_PHONE);
                // The analytics event is logged even with no login user. The verify screen is
                // opened only when a login user exists.
                if (getGlobalLoginUser() == null)
                    return;
                startActivityForResult(new Intent(AccountBindFragmentActivity.this, OldPhoneVerifyFragmentActivity.class), REQUESTCODE_TO_PHONE_VERIFY);
                break;
            case R.id.btn_bind_weixin:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_MY_BIND_WECHAT);
                clickButtonEvent(v, SHARE_MEDIA.WEIXIN, "手机未安装微信", "wechat");
                break;
            case R.id.btn_bind_qq:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_MY_BIND_QQ);
                clickButtonEvent(v, SHARE_MEDIA.QQ, "手机未安装QQ", "qq");
                break;
            case R.id.btn_bind_sina:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_MY_BIND_WEIBO);
                // Weibo passes null as the not-installed message, so binding it skips the
                // installation check.
                clickButtonEvent(v, SHARE_MEDIA.SINA, null, "weibo");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 点击按钮事件
     *
     * @param v
     * @param platform
     * @param noInstalledInfo
     * @param platformKey
     */
    private void clickButtonEvent(View v, SHARE_MEDIA platform, String noInstalledInfo, String platformKey) {
        // The action is chosen from the button's visible text, not from mUserInfo. Any text other
        // than "绑定" or "解绑" does nothing.
        String btnText = ((Button) v).getText().toString().trim();
        if ("绑定".equals(btnText)) {//绑定设置
            // The message is shown and the flow stops only when a message was given and the app is
            // missing.
            if ((noInstalledInfo != null) && !mShareAPI.isInstall(AccountBindFragmentActivity.this, platform)) {
                ToastManager.showShortToast(noInstalledInfo);
                return;
            }
            // Only WeChat shows a progress dialog before authorization. Every umAuthListener
            // callback except a null-map completion closes it, and so does onActivityResult.
            if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                showProgressDialog("账号绑定中...");
            }
            mShareAPI.getPlatformInfo(AccountBindFragmentActivity.this, platform, umAuthListener);
        } else if ("解绑".equals(btnText)) {//取消绑定
            // Example unbind body for QQ: {"platform":"qq","qq":{"openid":"<openid>"}}.
            // platformKey is both the platform value and the key of the nested object.
            JSONObject jsonObject = new JSONObject();
            JSONObject bindObject = new JSONObject();
            try {
                jsonObject.put("platform", platformKey);
                if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    // This is reached only when the button reads "解绑". updateThirdAccountUI sets
                    // that label only for a platform object with a non-empty id, and a successful
                    // bind sets it after authorization.
                    bindObject.put("unionid", mUserInfo.getWechat().getUnionid());
                    bindObject.put("openid", mUserInfo.getWechat().getWx());
                } else if (SHARE_MEDIA.SINA.equals(platform)) {
                    bindObject.put("userName", mUserInfo.getWeibo().getUserName());
                    bindObject.put("uid", mUserInfo.getWeibo().getUid());
                    bindObject.put("access_token", mUserInfo.getWeibo().getAccess_token());
                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                    bindObject.put("openid", mUserInfo.getQq().getOpenid());
                }
                jsonObject.put(platformKey, bindObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog opens only after the body is built. Both callbacks close it.
            showProgressDialog("账号解绑中...");
            UserModel.unBindThirdPlatform(jsonObject, new OnFetchDataListener<BaseUserBean>() {
                @Override
                public void onSuccess(BaseUserBean baseUserBean) {
                    // Closing first makes sure the dialog is dismissed on every path, including
                    // the null and error returns.
                    closeProgressDialog();
                    if (baseUserBean == null) {
                        ToastManager.showShortToast("获取数据出错");
                        return;
                    }
                    if (baseUserBean.getError() != null) {
                        RequestError.handleError(AccountBindFragmentActivity.this, baseUserBean.getError());
                        return;
                    }
                    ToastManager.showShortToast("解绑成功");
                    // On success the row switches back to "绑定". The cached platform object is then
                    // replaced by whatever the response carries for it.
                    if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                        updateViewStatus(mIvWeiXinIcon, R.mipmap.icon_weixin_unbind, mBtnWeixin, R.color.title_bg, "绑定");
                        mUserInfo.setWechat(baseUserBean.getData().getWechat());
                    } else if (SHARE_MEDIA.SINA.equals(platform)) {
                        updateViewStatus(mIvSinaIcon, R.mipmap.icon_weibo_unbind, mBtnSina, R.color.title_bg, "绑定");
                        mUserInfo.setWeibo(baseUserBean.getData().getWeibo());
                    } else if (SHARE_MEDIA.QQ.equals(platform)) {
                        updateViewStatus(mIvQQIcon, R.mipmap.icon_qq_unbind, mBtnQQ, R.color.title_bg, "绑定");
                        mUserInfo.setQq(baseUserBean.getData().getQq());
                    }
                }

                @Override
                public void onFailed() {
                    closeProgressDialog();
                    ToastManager.showShortToast("网络连接异常");
                }
            });
        }
    }

    /**
     * 更新UI
     *
     * @param imageView
     * @param resId
     * @param button
     * @param colorId
     * @param text
     */
    private void updateViewStatus(ImageView imageView, int resId, Button button, int colorId, String text) {
        imageView.setImageResource(resId);
        button.setText(text);
        button.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * Receives the result of getPlatformInfo. Only a completed authorization with data leads to
     * the bind request.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> map) {
            // With a null map nothing is sent and no message is shown.
            if (map != null) {
                LogUtil.systemOut("onComplete + getting data>>" + map.toString());
                JSONObject jsonObject = generateJsonObj(platform, map);
                UserModel.bindThirdPlatform(jsonObject, new OnFetchDataListener<BaseUserBean>() {
                    @Override
                    public void onSuccess(BaseUserBean baseUserBean) {
                        closeProgressDialog();
                        if (baseUserBean == null) {
                            ToastManager.showShortToast("获取数据出错");
                            return;
                        }
                        if (baseUserBean.getError() != null) {
                            RequestError.handleError(AccountBindFragmentActivity.this, baseUserBean.getError());
                            return;
                        }
                        ToastManager.showShortToast("账号绑定成功");
                            // Only a Weibo bind posts TaskFinishEvent, sets RESULT_OK and hides
                            // the red dot. QQ and WeChat binds leave the activity result
                            // unchanged.
                            if (SHARE_MEDIA.SINA.equals(platform)) {
                                EventBus.getDefault().post(new TaskFinishEvent());
                                setResult(RESULT_OK);
                                updateViewStatus(mIvSinaIcon, R.mipmap.icon_weibo_bind, mBtnSina, R.color.c_line_color, "解绑");
                                if (baseUserBean.getData() != null) {
                                    mUserInfo.setWeibo(baseUserBean.getData().getWeibo());
                                }
                                img_binding_weibo_point.setVisibility(View.GONE);
                            } else if (SHARE_MEDIA.QQ.equals(platform)) {
                                updateViewStatus(mIvQQIcon, R.mipmap.icon_qq_bind, mBtnQQ, R.color.c_line_color, "解绑");
                                if (baseUserBean.getData() != null) {
                                    mUserInfo.setQq(baseUserBean.getData().getQq());
                                }
                            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                                updateViewStatus(mIvWeiXinIcon, R.mipmap.icon_weixin_bind, mBtnWeixin, R.color.c_line_color, "解绑");
                                // Unlike QQ and Weibo, WeChat keeps its cached object when the
                                // response has no wechat entry.
                                if(baseUserBean.getData() != null && baseUserBean.getData().getWechat() != null){
                                    mUserInfo.setWechat(baseUserBean.getData().getWechat());
                                }
                            }

                    }

                    @Override
                    public void onFailed() {
                        closeProgressDialog();
                        ToastManager.showShortToast("网络连接异常");
                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            closeProgressDialog();
            ToastManager.showShortToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            closeProgressDialog();
        }
    };

    /**
     * 生成JSON对象
     *
     * @param platform
     * @param map
     * @return
     */
    private JSONObject generateJsonObj(SHARE_MEDIA platform, Map<String, String> map) {
        // Example bind body for QQ:
        // {"platform":"qq","qq":{"openid":"<openid>","access_token":"<token>"}}. For a platform
        // other than these three, both the platform value and the nested key are "".
        JSONObject jsonObject = null;
        String access_token = map.get("access_token");
        try {
            jsonObject = new JSONObject();
            JSONObject attObject = new JSONObject();
            String platformKey = "";
            if (SHARE_MEDIA.SINA.equals(platform)) {
                String uid = map.get("uid");
                platformKey = "weibo";
                attObject.put("userName", map.get("userName"));
                attObject.put("iconURL", map.get("com.sina.weibo.intent.extra.USER_ICON"));
                attObject.put("profileURL", map.get("com.sina.weibo.intent.extra.USER_ICON"));
                attObject.put("uid", uid);
            } else if (SHARE_MEDIA.QQ.equals(platform)) {
                String openId = map.get("openid");
                platformKey = "qq";
                attObject.put("openid", openId);
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                String openId = map.get("openid");
                platformKey = "wechat";
                attObject.put("openid", openId);
                attObject.put("unionid", map.get("unionid"));
            }
            jsonObject.put("platform", platformKey);
            // access_token is added for every platform. A null value removes the key from an
            // org.json object, so a map without a token sends no access_token field.
            attObject.put("access_token", access_token);
            jsonObject.put(platformKey, attObject);
            LogUtil.systemOut("jsonObject>>" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity closes the progress dialog, including the SDK's authorization
        // screens used for WeChat binding.
        closeProgressDialog();
        if (requestCode == REQUESTCODE_TO_PHONE_VERIFY && resultCode == RESULT_OK) {
            Intent intent = new Intent(AccountBindFragmentActivity.this, ModifyPhoneFragmentActivity.class);
            // The country code falls back to "+86" when the user has none stored.
            if (StringUtils.isNotNullOrEmpty(getGlobalLoginUser().getCountryCode())) {
                intent.putExtra("country_code", getGlobalLoginUser().getCountryCode());
            } else {
                intent.putExtra("country_code", "+86");
            }
            intent.putExtra("phone", getGlobalLoginUser().getPhone());
            startActivityForResult(intent, REQUESTCODE_TO_MODIFY_PHONE);
        } else if (requestCode == REQUESTCODE_TO_MODIFY_PHONE && resultCode == RESULT_OK) {
            // This re-reads the global login user rather than trusting the cached mUserInfo. Only
            // the phone row is redrawn.
            mUserInfo = getGlobalLoginUser();
            if (mUserInfo == null) return;
            modifyPhone();
        } else {
            // All other results, including third-party authorization screens, are handed to
            // UMShareAPI so that umAuthListener receives its callback.
            if (mShareAPI != null) {
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
