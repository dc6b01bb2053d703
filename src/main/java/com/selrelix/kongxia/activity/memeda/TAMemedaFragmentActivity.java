/*
 * Shows another user's profile and lets the current user send them a paid question, either in
 * public mode (with labels, a preset question list and the user's past posts) or in private mode
 * (no labels, leads to a chat afterward). Asking follows a fixed chain of callbacks: the text is
 * checked with checkText, the wallet balance is fetched, a pay dialog is shown, the question is
 * created with AddMemeda, and a payment is requested. The payment finishes either directly or
 * through Ping++ and onActivityResult. Fields such as askType, labelList, questionStr, payIndex,
 * txt_status and mmdInfo carry state between these asynchronous steps. On success, the chosen mode
 * and pay type are saved as preferences so the next visit opens with them.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.RongIMMeMeDa.MmdRedPackMessage;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.PersonalAuthenticationFragmentActivity;
import com.selrelix.kongxia.activity.SharePopupWindow;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.adapter.MemedaLabelAdapter;
import com.selrelix.kongxia.adapter.TaTrendAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.MmdInfoBean;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnMmdInfoListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.rongcloud.RongCloudEventCallBack;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SoftKeyboardStateHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.LinearLayoutForListView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * TA的么么答.
 */
public class TAMemedaFragmentActivity extends BaseFragmentActivity implements View.OnClickListener,
        OnUserInfoListener, OnTrendListOnListener, OnResultListener, OnMmdInfoListener, OnBaseBeanListener {
    /**
     * Header views for the profile, plus the mode tabs and the counters for answered and viewed
     * questions.
     */
    private TextView
            tv_nickname,//昵称
            tv_memehao,//么么号
            tv_v,//v认证
            tv_question_choose,//选择问题
            tv_level,//等级
            tv_zishu,//字数
            tv_question_count,//回答问题
            tv_looked_count,//已经看过
            tv_video,//视频
            tv_private;//私密回复
    private EditText et_problem;//提问问题
    private ImageView
            img_photo,//头像
            img_idcard,//身份验证
            img_help,//帮助
            img_private_new;

    private LinearLayoutForListView lv_trend;//他的动态
    private FlowTagLayout tag_label;//标签
    /**
     * Underline views below the label area and the two mode tabs; they are shown or hidden
     * together with the mode switch.
     */
    private View view_label, view_video, view_private;
    private RelativeLayout rl_ask, rl_count;
    private LinearLayout ll_anonymous, ll_video, ll_private;

    /**
     * Shared singleton, used for loading the user profile and for the text check before asking.
     */
    private UserModel userModel;//用户信息数据
    private MemedaModel memedaModel;//么么答模块

    /**
     * Info for the question just created; onGetMmdInfoSuccess fills it, and intentChat reads it to
     * insert the red-pack message into the chat.
     */
    private MMDInfo mmdInfo;
    /**
     * Stays null until setData runs, which is why later code checks it for null. Index 0 always
     * holds the "#添加标签#" placeholder, and real labels follow it.
     */
    private List<LabelBean> labelList;//标签新数据集合
    /**
     * Data behind lv_trend; list clicks look up the tapped item here by position.
     */
    private List<VideoInfoBean> trendList;//动态数据集合
    private ScrollView scroll_view;
    private MemedaLabelAdapter adapter_label;
    /**
     * True when the screen was opened from a private chat. In that case the mode is forced to
     * private and the result can be sent back to the chat.
     */
    private boolean isChat;
    /**
     * Profile of the user being asked; it comes from the intent or from the getUserInfo reply.
     */
    private UserInfo dataBean;
    /**
     * questionStr is set when the ask button is pressed and later passed to AddMemeda. toUserId is
     * the target of the question and the chat.
     */
    private String questionStr, nickName, photoUrl, toUserId;
    private int askType = 1;//1  公开动态 2 私密交流
    /**
     * True once a question has been picked from QuestionFragmentActivity. It decides whether the
     * text box is cleared when switching to private mode.
     */
    private boolean isRandom = false;
    /**
     * Text kept aside while in private mode so it can be restored on return to public mode.
     */
    private String randomQuestion;//随机问题

    /**
     * Pay type chosen in the dialog. onGetMmdInfoSuccess maps 1 to "wx", 2 to "alipay" and any
     * other value to "wallet". It is also saved as history_pay_type.
     */
    private int payIndex;//支付的方式
    /**
     * Click counter for the anonymous button. An odd value before a click turns anonymity on and
     * an even value turns it off, so 1 gives on, 2 gives off, 3 gives on again.
     */
    private int radioid = 1;
    private RadioButton rb_anonymous;
    private boolean isAnonymous = false;//是否匿名

    /**
     * Set from the checkText reply and sent with AddMemeda. It becomes 2 when the user continues
     * despite a 2001 warning.
     */
    private int txt_status = 1;//文字类型 1:正常 2:不合法

    /**
     * Sets the layout and a title bar titled "TA的么么答".
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_memeda_ta);
        setTitleBarView(true, "TA的么么答", true);
    }

    /**
     * Binds every view field. It must run before initData and setListener, because both use these
     * fields.
     */
    @Override
    protected void findViewById() {
        img_photo = (ImageView) findViewById(R.id.img_photo);//头像
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);//昵称
        img_idcard = (ImageView) findViewById(R.id.img_idcard);//idcard
        tv_memehao = (TextView) findViewById(R.id.tv_memehao);//么么号
        tv_v = (TextView) findViewById(R.id.tv_v);//v认证
        tv_question_choose = (TextView) findViewById(R.id.tv_question_choose);//选择问题
        tv_level = (TextView) findViewById(R.id.tv_item_fast_chat_level);//等级
        et_problem = (EditText) findViewById(R.id.et_problem);//提问问题
        tv_zishu = (TextView) findViewById(R.id.tv_zishu);//字数
        rl_ask = (RelativeLayout) findViewById(R.id.rl_ask);//提问
        tag_label = (FlowTagLayout) findViewById(R.id.tag_label);//标签
        view_label = findViewById(R.id.view_label);//标签
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);//scrollview
        lv_trend = (LinearLayoutForListView) findViewById(R.id.lv_trend);//他的话题
        img_help = (ImageView) findViewById(R.id.img_help);//帮助
        tv_question_count = (TextView) findViewById(R.id.tv_question_count);//回答问题
        tv_looked_count = (TextView) findViewById(R.id.tv_looked_count);//已经看过
        rl_count = (RelativeLayout) findViewById(R.id.rl_count);//回答数和看过数
        ll_video = (LinearLayout) findViewById(R.id.ll_video);//视频
        ll_private = (LinearLayout) findViewById(R.id.ll_private);//私密回复
        ll_anonymous = (LinearLayout) findViewById(R.id.ll_anonymous);//匿名回复
        tv_video = (TextView) findViewById(R.id.tv_video);//视频
        tv_private = (TextView) findViewById(R.id.tv_private);//私密回复
        view_video = findViewById(R.id.view_video);
        view_private = findViewById(R.id.view_private);//私密回复view
        rb_anonymous = (RadioButton) findViewById(R.id.rb_anonymous);//匿名
        img_private_new = (ImageView) findViewById(R.id.img_private_new);
    }

    /**
     * Reads the launch extras, loads the profile (directly or over the network), then picks the
     * starting mode and lays out the views for it.
     */
    @Override
    protected void initData() {
        // The right title icon opens the share popup; see the img_right case in onClick.
        imgTitleRight.setImageResource(R.mipmap.icon_more);

        isChat = getIntent().getBooleanExtra("IS_CHAT", false);//是否私密聊天
        boolean isVideo = getIntent().getBooleanExtra("IS_VIDEO", false);//是否从视频页面进来

        //是否默认私密回复
        boolean isPrivate = getIntent().getBooleanExtra("IS_PRIVATE", false);
        memedaModel = new MemedaModel();
        userModel = UserModel.getUserModelInstance();

        // Chat and video launches pass only USER_ID, so the profile is fetched and setData runs
        // later in onUserInfoSuccess. Other launches pass a full UserInfo as DATA_BEAN.
        if (isChat || isVideo) {//从私信或者视频页面过来的
            toUserId = getIntent().getStringExtra("USER_ID");//获取id，需要调获取用户详情的接口
            showProgressDialog("正在加载...");
            userModel.getUserInfo(toUserId, this);
        } else {
            dataBean = (UserInfo) getIntent().getSerializableExtra("DATA_BEAN");
            setData();
        }

        //获取mmdtype
        if (isChat) {//ta的私信默认是私密回复
            askType = 2;
        } else {
            // his_mmd_type is stored only after a successful question, so it holds the last mode
            // used. A value of -1 means nothing is stored yet.
            int type = PreferencesSaver.getIntAttr("his_mmd_type");//没有则默认公开 -1
            // With no saved mode, IS_PRIVATE picks private. Otherwise askType gets the same -1
            // again, and the else branch below turns that into 1 (public).
            if (type == -1) {
                if (isPrivate) {//默认私密回复
                    askType = 2;
                } else {
                    askType = PreferencesSaver.getIntAttr("his_mmd_type");//没有则默认公开
                }
            } else {
                askType = type;
            }
        }

        //判断私密回复和公开动态
        if (askType == 2) {//私密回复
            rl_count.setVisibility(View.GONE);
            lv_trend.setVisibility(View.GONE);
            tag_label.setVisibility(View.GONE);
            tv_question_choose.setVisibility(View.GONE);
            view_label.setVisibility(View.GONE);
            tv_video.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv_private.setTextColor(getResources().getColor(R.color.title_bg));
            view_video.setVisibility(View.GONE);
            view_private.setVisibility(View.VISIBLE);
            ll_anonymous.setVisibility(View.GONE);
            et_problem.setHint("遇见你很高兴");
        } else {//公开动态
            // Normalises any value other than 2, such as -1 or a stored 0, to public mode 1.
            askType = 1;
        }
        // The "new" badge next to the anonymous option shows until the user first turns anonymity
        // on, which sets anonymous_new.
        if (!PreferencesSaver.getBooleanAttr("anonymous_new")) {
            img_private_new.setVisibility(View.VISIBLE);
        } else {
            img_private_new.setVisibility(View.GONE);
        }
    }

    /**
     * 设置用户信息
     */
    private void setData() {
        if (dataBean != null) {
            // toUserId is taken from the profile here, so a DATA_BEAN launch needs no USER_ID
            // extra.
            toUserId = dataBean.getUid();
            //头像
            if (StringUtils.isNotNullOrEmpty(dataBean.getAvatar())) {
                // photoUrl is kept only when an avatar exists; the share popup in onClick uses it.
                photoUrl = dataBean.getAvatar();
                ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo, dataBean.getAvatar(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }
            //实名认证
            if (FaceUtils.isAuthentication(dataBean.getRealname(), dataBean.getRealname_abroad())) {
                img_idcard.setVisibility(View.VISIBLE);
            } else {
                img_idcard.setVisibility(View.GONE);
            }
            //昵称
            nickName = dataBean.getNickname();
            tv_nickname.setText(nickName);
            //么么号
            tv_memehao.setText("么么号：" + dataBean.getZWMId());
            //等级
            ViewUtils.setLevelIcon(tv_level, dataBean.getLevel());
            //V认证
            if (dataBean.getWeibo() != null && dataBean.getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(dataBean.getWeibo().getVerified_reason())) {
                tv_v.setText("认证:" + dataBean.getWeibo().getVerified_reason());
            } else if (StringUtils.isNotNullOrEmpty(dataBean.getBio())) {
                tv_v.setText(dataBean.getBio());
            } else {
                tv_v.setVisibility(View.GONE);
            }
            //回答问题
            tv_question_count.setText("共回答了" + dataBean.getGet_hb_count() + "个问题");
            //已经看过
            tv_looked_count.setText(dataBean.getMmd_seen_count() + "人看过");

            //标签
            labelList = new ArrayList<>();
            // Tag mode 0 is passed so the layout only reports taps; selection is handled in the
            // click listener below.
            tag_label.setTagCheckedMode(0);
            adapter_label = new MemedaLabelAdapter<LabelBean>(currentActivity, labelList);
            tag_label.setAdapter(adapter_label);
            // The placeholder entry at index 0 acts as the "add label" button in the tag click
            // handler.
            LabelBean labelBean = new LabelBean();
            labelBean.setContent("#添加标签#");
            labelList.add(labelBean);
            adapter_label.updateAdapter(labelList);

            //获取他的话题信息列表
            memedaModel.getHotTrendList(toUserId, TAMemedaFragmentActivity.this);
        } else {
            ToastManager.showShortToast("获取数据出错");
        }
    }

    /**
     * Hooks up clicks, label editing, the character counter, post clicks and keyboard scrolling.
     * Clicks on the mode tabs, the ask button, help and question choice all go to onClick.
     */
    @Override
    protected void setListener() {
        tv_question_choose.setOnClickListener(this);
        img_help.setOnClickListener(this);
        rl_ask.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        ll_private.setOnClickListener(this);
        // A RadioButton does not uncheck itself when tapped again, so the checked state is driven
        // by the parity of radioid.
        rb_anonymous.setOnClickListener(view -> {
            if (radioid % 2 == 0) {
                rb_anonymous.setChecked(false);
                isAnonymous = false;
            } else {
                rb_anonymous.setChecked(true);
                isAnonymous = true;
                // The explanation dialog appears only the first time anonymity is turned on; the
                // flag stops it from appearing again.
                if (!PreferencesSaver.getBooleanAttr("anonymous_hint")) {
                    PreferencesSaver.setBooleanAttr("anonymous_hint", true);
                    DialogUtils.createAnonymousDialog(currentActivity);
                }
                PreferencesSaver.setBooleanAttr("anonymous_new", true);
                img_private_new.setVisibility(View.GONE);
            }
            radioid++;
        });

        tag_label.setOnTagClickListener((parent, view, position) -> {
            // Position 0 is the placeholder. The size check counts the placeholder too, so fewer
            // than 4 entries means at most 3 real labels. The result returns to onActivityResult
            // with request code 1.
            if (position == 0) {//添加标签
                if (labelList.size() < 4) {
                    Intent intent_label = new Intent(TAMemedaFragmentActivity.this, AddLabelFragmentActivity.class);
                    startActivityForResult(intent_label, 1);
                } else {
                    ToastManager.showLongToast("最多只能添加3个标签");
                }
            } else {
                // Tapping any real label removes it at once.
                labelList.remove(position);
                adapter_label.updateAdapter(labelList);
            }
        });
        et_problem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Shows the current length against the 50-character limit, for example "12/50".
                // The limit itself is enforced only when asking.
                tv_zishu.setText(et_problem.getText().length() + "/50");
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Opens the tapped past question by its MMD id. The size check guards against taps before
        // any data has loaded.
        lv_trend.setOnItemClickListener((arg0, arg1, position) -> {
            if (trendList != null && trendList.size() > 0) {
                Intent intent = new Intent(appContext, VideoFragmentActivity.class);
                intent.putExtra("MEMEDA_ID", trendList.get(position).getMmd().getId());
                startActivity(intent);
            }
        });

        new SoftKeyboardStateHelper(scroll_view)
                .addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                        // Scrolls so that both the question box and the counter below it stay in
                        // view above the keyboard.
                        scroll_view.smoothScrollTo(0, et_problem.getBottom() + tv_zishu.getHeight());
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Ignores a second tap in quick succession, so one press cannot start two requests or
        // screens.
        if (ClickUtils.isDoubleClick()) return;
        switch (view.getId()) {
            // SHARE_TYPE 2 shares this user's page; the avatar is added only when one was loaded.
            case R.id.img_right://更多
                Intent intent1 = new Intent(appContext, SharePopupWindow.class);
                intent1.putExtra("SHARE_TYPE", 2);
                intent1.putExtra("USER_ID", toUserId);
                intent1.putExtra("NICKNAME", nickName);
                if (StringUtils.isNotNullOrEmpty(photoUrl)) {
                    intent1.putExtra("SHARE_IMAGE", photoUrl);
                }
                startActivity(intent1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.img_help://帮助
                DialogUtils.createWebViewDialog(currentActivity, "http://cdn.example/mmd_desc.html");
                break;
            // In private mode the question list is opened with IS_PRIVATE. The pick returns with
            // request code 3.
            case R.id.tv_question_choose://选择问题
                Intent intent2 = new Intent(this, QuestionFragmentActivity.class);
                if (askType == 2) {
                    intent2.putExtra("IS_PRIVATE", true);
                }
                startActivityForResult(intent2, 3);
                break;
            case R.id.rl_ask://提问
                MobclickAgent.onEvent(appContext, "click_ask_ask");
                // Text over 50 characters is rejected here. The early return also skips
                // super.onClick.
                if (et_problem.getText().toString().length() > 50) {
                    ToastManager.showLongToast("字数超过限制");
                    return;
                }
                // An empty box still produces a question: a fixed greeting is used for each mode,
                // the same text as that mode's hint.
                if (StringUtils.isNotNullOrEmpty(et_problem.getText().toString())) {
                    questionStr = et_problem.getText().toString();
                } else if (askType == 1) {
                    questionStr = "你那么好看,可以赏个脸吗？";
                } else {
                    questionStr = "很高兴遇见你";
                }
                // The content type for checkText is 3 for a public post and 4 for a private one.
                // The result arrives in onBaseBeanSuccess.
                int contentType = askType == 2 ? 4 : 3;//类型 3:动态 4:私密
                showProgressDialog(null);
                userModel.checkText(questionStr, contentType, this);
                break;
            case R.id.ll_video://视频
                // Tapping the tab that is already active does nothing, and super.onClick is not
                // reached.
                if (askType == 1) {
                    return;
                }
                MobclickAgent.onEvent(appContext, "click_ask_public");
                askType = 1;
                rl_count.setVisibility(View.VISIBLE);
                lv_trend.setVisibility(View.VISIBLE);
                tag_label.setVisibility(View.VISIBLE);
                tv_question_choose.setVisibility(View.VISIBLE);
                view_label.setVisibility(View.VISIBLE);
                tv_video.setTextColor(getResources().getColor(R.color.title_bg));
                tv_private.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                view_video.setVisibility(View.VISIBLE);
                view_private.setVisibility(View.GONE);
                ll_anonymous.setVisibility(View.VISIBLE);
                et_problem.setHint("你那么好看,可以赏个脸吗？");

                // If the box is empty and a question was saved when leaving public mode, that
                // question is put back. Otherwise the picked-question state and labels reset to
                // the placeholder only; labelList may still be null if no profile has loaded.
                if (!StringUtils.isNotNullOrEmpty(et_problem.getText().toString()) && StringUtils.isNotNullOrEmpty(randomQuestion)) {
                    et_problem.setText(randomQuestion);
                } else {
                    isRandom = false;
                    randomQuestion = "";
                    if (labelList != null) {
                        labelList.clear();
                        LabelBean labelBean = new LabelBean();
                        labelBean.setContent("#添加标签#");
                        labelList.add(labelBean);
                        adapter_label.updateAdapter(labelList);
                    }
                }
                break;
            case R.id.ll_private://私密回复
                // Tapping the tab that is already active does nothing.
                if (askType == 2) {
                    return;
                }
                MobclickAgent.onEvent(appContext, "click_ask_private");
                askType = 2;
                rl_count.setVisibility(View.GONE);
                lv_trend.setVisibility(View.GONE);
                tag_label.setVisibility(View.GONE);
                tv_question_choose.setVisibility(View.GONE);
                view_label.setVisibility(View.GONE);
                tv_video.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                tv_private.setTextColor(getResources().getColor(R.color.title_bg));
                view_video.setVisibility(View.GONE);
                view_private.setVisibility(View.VISIBLE);
                ll_anonymous.setVisibility(View.GONE);
                et_problem.setHint("很高兴遇见你");

                // Leaving public mode keeps the current text in randomQuestion. Only a question
                // picked from the list (isRandom) is kept and the box cleared; typed text stays in
                // the box and the saved copy is dropped.
                if (StringUtils.isNotNullOrEmpty(et_problem.getText().toString())) {
                    randomQuestion = et_problem.getText().toString();
                }
                if (isRandom) {
                    et_problem.setText("");
                } else {
                    randomQuestion = "";
                }
                break;
        }
        super.onClick(view);
    }

    /**
     * Activity返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Result code 1001 carries a new label, which is appended after the existing ones.
                if (resultCode == 1001 && data != null) {
                    LabelBean bean = (LabelBean) data.getSerializableExtra("LABEL_BEAN");
                    labelList.add(bean);
                    adapter_label.updateAdapter(labelList);
                }
                break;
            case 2://聊天页面进来的私密提问，把提问信息带回
                // Result code 1 ends this screen. When it came from a chat in private mode,
                // MMD_INFO is passed back with code 1003.
                if (resultCode == 1) {
                    if (isChat && askType == 2 && data != null) {
                        MMDInfo mmdInfo = (MMDInfo) data.getSerializableExtra("MMD_INFO");
                        Intent data1 = new Intent();
                        data1.putExtra("MMD_INFO", mmdInfo);
                        setResult(1003, data1);
                    }
                    finish();
                }
                break;
            case 3:
                // Result code 1002 carries a picked question. Its text fills the box, and its
                // groups replace the current labels after the placeholder. With no groups, only
                // the placeholder remains.
                if (resultCode == 1002 && data != null) {
                    LabelBean questionBean = (LabelBean) data.getSerializableExtra("QUESTION_BEAN");
                    et_problem.setText(questionBean.getContent());
                    isRandom = true;
                    // labelList is null until setData has run; in that case only the text is
                    // applied.
                    if (labelList == null) {
                        break;
                    }

                    if (questionBean.getGroups() != null && questionBean.getGroups().size() > 0) {
                        labelList.clear();
                        LabelBean labelBean = new LabelBean();
                        labelBean.setContent("#添加标签#");
                        labelList.add(labelBean);
                        labelList.addAll(questionBean.getGroups());
                        adapter_label.updateAdapter(labelList);
                    } else {
                        labelList.clear();
                        LabelBean labelBean = new LabelBean();
                        labelBean.setContent("#添加标签#");
                        labelList.add(labelBean);
                        adapter_label.updateAdapter(labelList);
                    }
                }
                break;
            // Returning from recharge reopens the pay dialog with a fresh balance whatever the
            // result code is, and passes true as isChongZhi.
            case 4:
                showDashangDialog(true);
                break;
        }

        //支付结果回调
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // Ping++ reports in pay_result: "success" completes the question the same way as code
            // 0 in onSuccess, "fail" shows an error toast only when error_msg is non-empty, and
            // "cancel" shows a cancel toast.
            if (null == data || null == data.getExtras()) {
                return;
            }
            String result = data.getExtras().getString("pay_result");
            if (result != null && result.equals("success")) {
                TabHostMainActivity.refreshOrderList = true;//刷新订单列表
                ToastManager.showLongToast("提问成功!");
                // The pay type and mode are saved only on success, so the next visit starts in
                // this mode (see initData).
                PreferencesSaver.setIntAttr("history_pay_type", payIndex);
                PreferencesSaver.setIntAttr("his_mmd_type", askType);//记住支付方式和动态类型
                intentChat();
                finish();
            } else if ("fail".equals(result)) {
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastManager.showLongToast(R.string.pay_result_fail);
                }
            } else if ("cancel".equals(result)) {
                ToastManager.showLongToast(R.string.pay_result_cancel);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * user info response
     */
    @Override
    public void onUserInfoSuccess(UserInfo mOwnObject) {
        if (mOwnObject == null) {
            ToastManager.showLongToast("获取数据错误！");
            closeProgressDialog();
            return;
        }
        if (mOwnObject.getError() == null) {
            dataBean = mOwnObject;
            setData();
        } else {
            RequestError.handleError(currentActivity, mOwnObject.getError());
        }
        closeProgressDialog();
    }

    @Override
    public void onUserInfoError(String err) {
        ToastManager.showShortToast(err);
        closeProgressDialog();
    }

    /**
     * 获取他的动态数据后返回
     */
    @Override
    public void onGetTrendListSuccess(MmdListBean trendBean) {
        closeProgressDialog();
        if (trendBean == null) {
            ToastManager.showLongToast("获取动态数据出错！");
            return;
        }
        if (trendBean.getError() == null) {
            if (trendBean.getData() != null && trendBean.getData().size() > 0) {
                trendList = trendBean.getData();
                TaTrendAdapter trendAdapter = new TaTrendAdapter(currentActivity, trendList);
                lv_trend.setAdapter(trendAdapter);
                // The list is made not focusable and the scroll is reset to the top, so the page
                // stays at the header after the list is inflated.
                lv_trend.setFocusable(false);
                scroll_view.scrollTo(0, 0);
                scroll_view.smoothScrollTo(0, 0);
            } else {
                lv_trend.setVisibility(View.GONE);
            }
        } else {
            RequestError.handleError(currentActivity, trendBean.getError());
        }
    }

    @Override
    public void onGetTrendListError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Handles the payment reply. Code 1 passes the message on to Ping++, whose result comes back
     * in onActivityResult. Code 0 means done with no further payment, and -1 shows the server
     * message. Any other code is ignored.
     */
    @Override
    public void onSuccess(final ResultSuccess result) {
        closeProgressDialog();
        if (result != null) {
            switch (result.getCode()) {
                case 1://支付页面
                    Pingpp.createPayment(TAMemedaFragmentActivity.this, result.getMessage());
                    break;
                case 0:
                    TabHostMainActivity.refreshOrderList = true;//刷新订单列表
                    ToastManager.showLongToast("提问成功");
                    PreferencesSaver.setIntAttr("history_pay_type", payIndex);
                    PreferencesSaver.setIntAttr("his_mmd_type", askType);//记住支付方式和动态类型
                    intentChat();
                    finish();
                    break;
                case -1:
                    ToastManager.showLongToast(result.getMessage());
                    break;
            }
        } else {
            ToastManager.showLongToast("获取数据出错");
        }
    }

    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * 私密提问成功后跳转至聊天页面
     */
    private void intentChat() {
        if (askType == 2) {
            // When no RongIM instance is available, it reconnects first and repeats the same steps
            // in the success callback, or shows a toast if the reconnect fails.
            if (null != RongIM.getInstance()) {
                // The message is inserted only when mmdInfo was set by onGetMmdInfoSuccess; the
                // chat opens either way.
                if (mmdInfo != null) {
                    MmdRedPackMessage mmdPackMessage = MmdRedPackMessage.obtain(mmdInfo.getContent(), mmdInfo.getId());
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, toUserId, PreferencesSaver.getStringAttr("user_id"), null, mmdPackMessage, null);
                }
                Uri uri = Uri.parse("rong://" + appContext.getApplicationInfo().processName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", toUserId).appendQueryParameter("title", nickName).build();
                Intent intentRong = new Intent("android.intent.action.VIEW", uri);
                intentRong.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentRong);
            } else {
                RongCloudEventCallBack.connectRongCloud(new RongCloudEventCallBack.RongIMReconnectionListener() {
                    @Override
                    public void onReconnectionSuccess() {
                        if (mmdInfo != null) {
                            MmdRedPackMessage mmdPackMessage = MmdRedPackMessage.obtain(mmdInfo.getContent(), mmdInfo.getId());
                            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, toUserId, PreferencesSaver.getStringAttr("user_id"), null, mmdPackMessage, null);
                        }
                        Uri uri = Uri.parse("rong://" + appContext.getApplicationInfo().processName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", toUserId).appendQueryParameter("title", nickName).build();
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onReconnectionError() {
                        ToastManager.showLongToast("开启会话失败");
                    }
                });
            }
        }
    }

    /**
     * memeda info response
     */
    @Override
    public void onGetMmdInfoSuccess(MmdInfoBean mmdInfoBean) {
        if (mmdInfoBean == null) {
            closeProgressDialog();
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (mmdInfoBean.getError() == null) {
            mmdInfo = mmdInfoBean.getData();
            String channel = "wallet";
            if (payIndex == 1) {
                channel = "wx";
            } else if (payIndex == 2) {
                channel = "alipay";
            }
            memedaModel.GetPaymentMemeda(mmdInfoBean.getData().getId(), channel, this);
        } else {
            closeProgressDialog();
            RequestError.handleError(currentActivity, mmdInfoBean.getError());
        }
    }

    @Override
    public void onGetMmdInfoError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * 获取钱包余额后弹出打赏支付框
     */
    private void showDashangDialog(boolean isChongZhi) {
        showProgressDialog(null);
        // The balance URL is the configured base plus /api/user/balance plus the shared query
        // suffix from RequestUrl.
        String mUrl = Constants.getInstance().getRMUrl() + "/api/user/balance" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_USER_BALANCE, mUrl, WalletBean.class, new JavaBeanResponseCallback<WalletBean>() {
            @Override
            public void requestSuccess(WalletBean mOwnObject) {
                closeProgressDialog();
                if (mOwnObject != null && mOwnObject.getData() != null && StringUtils.isNotNullOrEmpty(mOwnObject.getData().getBalance())) {
                    DialogUtils.createDaShangDialog(currentActivity, askType, false, mOwnObject.getData().getBalance(), isChongZhi,
                            (view, type, coins) -> {
                                if (ClickUtils.isDoubleClick()) {
                                    return;
                                }
                                //判断是否实名验证
                                UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                                // Pay type 3 requires real-name verification. A logged-in user who
                                // has a realname value but fails FaceUtils.isAuthentication is
                                // sent to verify instead of paying.
                                if (userInfo != null && userInfo.getRealname() != null && type == 3 && !FaceUtils.isAuthentication(userInfo.getRealname(), userInfo.getRealname_abroad())) {
                                    DialogUtils.createDialog(TAMemedaFragmentActivity.this, "提示", "您尚未实名认证，为保障您的账户资金安全，需要您先去实名认证", "去认证", "取消", false, view1 -> {
                                        MobclickAgent.onEvent(appContext, "click_me_realname");
                                        Intent intent = new Intent(appContext, PersonalAuthenticationFragmentActivity.class);
                                        startActivity(intent);
                                    });
                                    return;
                                }
                                // payIndex is set only after the checks pass, so the channel
                                // picked in onGetMmdInfoSuccess matches this choice.
                                payIndex = type;
                                showProgressDialog(null);
                                // Sends the mode, target, question text, the labels (including the
                                // placeholder at index 0), the chosen coins, the text status and
                                // the anonymity flag.
                                memedaModel.AddMemeda(askType, toUserId, questionStr, labelList, coins, txt_status, isAnonymous, TAMemedaFragmentActivity.this);
                            }, view -> DialogUtils.createDialog(currentActivity, "钱包当前余额不足", "", "马上充值", "其他支付方式", false, view12 -> {
                                MobclickAgent.onEvent(appContext, "click_money_recharge");
                                Intent intent = new Intent(TAMemedaFragmentActivity.this, ChargeFragmentActivity.class);
                                intent.putExtra("ischongzhi", true);
                                intent.putExtra("is_dialog", true);
                                startActivityForResult(intent, 4);
                            }, (DialogUtils.OnDiaLogCancelClickListener) view13 -> showDashangDialog(true)), null);
                }
            }

            @Override
            public void requestError(VolleyError throwable) {
                closeProgressDialog();
                ToastManager.showLongToast("获取数据出错，请重新提交");
            }
        });
    }

    @Override
    public void onBaseBeanSuccess(BaseBean mOwnObject) {
        closeProgressDialog();
        if (mOwnObject.getError() != null) {
            txt_status = 2;
            switch (mOwnObject.getError().getCode()) {
                case 2001:
                    new AlertDialog.Builder(this).setMessage(mOwnObject.getError().getMessage())
                            .setPositiveButton("继续提问", (dialog, which) -> {
                                dialog.dismiss();
                                showDashangDialog(false);
                            })
                            .setNegativeButton("修改问题", null)
                            .create().show();
                    break;
                case 2002:
                    new AlertDialog.Builder(this).setMessage(mOwnObject.getError().getMessage())
                            .setNegativeButton("修改问题", null)
                            .create().show();
                    break;
            }
        } else {
            txt_status = 1;
            showDashangDialog(false);
        }
    }

    /**
     * Network failure of checkText. It closes the progress dialog opened by the ask button and
     * shows a toast.
     */
    @Override
    public void onBaseBeanError(VolleyError throwable) {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常");
    }
}
