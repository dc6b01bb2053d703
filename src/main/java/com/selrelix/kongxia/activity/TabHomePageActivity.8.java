package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.HomePageDataBean;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.RentSkillsBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.model.i_view.OnLMIssueListener;
import com.selrelix.kongxia.model.i_view.OnRentSkillsListener;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.view.picker.SinglePopupWindow;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.selrelix.kongxia.widget.NumeralPopWindow;
import com.selrelix.kongxia.widget.VpSwipeRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab screen. Dispatches clicks on home page views and builds the popups that fill
 * publishTaskBean before a video chat task is published.
 */
public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener, View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    RelativeLayout rl_wave_view;

    private AppBarLayout appBar;

    LinearLayout fastRent;

    VpSwipeRefreshLayout swipeRefreshLayout;

    private CountDownTimer countDownTimer;
    private CountDownTimer peopleTimer;
    private DialogPlus dialogPlusSetTask;
    private ArrayList<String> cityList;
    private List<HomePageDataBean.SpecialTopic> specialTopicList;
    private List<SkillsBean> skills;

    /**
     * Shared by the price popup and the video chat dialog. It must be set before either is shown,
     * since both write into it directly.
     */
    private PublishTaskBean publishTaskBean;
    private OnLMIssueListener onPublishListener;
    private String pdId; // 刊id

    private void showChooseMoneyWindow() {
        int hours = 1;
        // An empty hours value, or one below 1, is priced as a single hour.
        if (!TextUtils.isEmpty(publishTaskBean.getHours()) && Integer.valueOf(publishTaskBean.getHours()) >= 1) {
            hours = Integer.valueOf(publishTaskBean.getHours());
        }
        // Minimum price grows by 50 for each hour past the first: 1 hour gives 100, 3 hours give
        // 100 + 50 * 2 = 200.
        final int minMoney = 100 + 50 * (hours - 1);
        final NumeralPopWindow numeralPopWindow = new NumeralPopWindow(this, minMoney, 1);
        numeralPopWindow.show(swipeRefreshLayout);
        numeralPopWindow.setOnCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = numeralPopWindow.getInputText();
                if (!TextUtils.isEmpty(money)) {
                    // A price below the minimum shows a toast and keeps the popup open. Empty
                    // input passes this check and is handled below.
                    if ((Integer.valueOf(money) < minMoney)) {
                        ToastManager.showShortToast(getString(R.string.input_money_tip, minMoney));
                        return;
                    }
                }

                String money2 = numeralPopWindow.getInputText();
                // The price is stored only when input is present. Empty input leaves the popup
                // open with a prompt.
                if (!TextUtils.isEmpty(money2)) {
                    publishTaskBean.setPrice(money2);
                    numeralPopWindow.dismiss();
                    showSetRentTaskDialog();
                } else {
                    ToastManager.showShortToast(R.string.please_input_money);
                }
            }
        });
        // Cancel returns to the task dialog and leaves any earlier price on publishTaskBean
        // unchanged.
        numeralPopWindow.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numeralPopWindow.dismiss();
                showSetRentTaskDialog();
            }
        });
    }

    /**
     * 显示发布语音聊天框
     */
    private void showSetVideoChatTaskDialog() {
        // This method runs again after a city is picked, so the previous dialog is closed before
        // the field is pointed at a new one.
        if (dialogPlusSetTask != null) {
            dialogPlusSetTask.dismiss();
        }
        dialogPlusSetTask = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_set_video_chat_task))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View dialogPlusView = dialogPlusSetTask.getHolderView();

        // 金额
        TextView videoChatTip = (TextView) dialogPlusView.findViewById(R.id.video_chat_tip);

        try {
            PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
            if (priceConfig != null && priceConfig.getText() != null && !TextUtils.isEmpty(priceConfig.getText().getCost_card())) {
                videoChatTip.setText(priceConfig.getText().getCost_card());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView cancel = (TextView) dialogPlusView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
            }
        });
        LinearLayout taskLayout = (LinearLayout) dialogPlusView.findViewById(R.id.task_layout);
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
                showChooseTaskDialog();
            }
        });

        final TextView textViewGirl = (TextView) dialogPlusView.findViewById(R.id.tv_sex_girl);
        final TextView textViewBoy = (TextView) dialogPlusView.findViewById(R.id.tv_sex_boy);
        final TextView textViewAll = (TextView) dialogPlusView.findViewById(R.id.tv_sex_all);

        // Gender codes: 1 is male, 2 is female, and any other stored value, including the default
        // 3, selects "all". The choice persists between openings.
        int sex = PreferencesSaver.getIntAttr("lian_mai_issue_sex", 3);
        publishTaskBean.setGender(sex);
        if (sex == 1) {
            textViewBoy.setSelected(true);
        } else if (sex == 2) {
            textViewGirl.setSelected(true);
        } else {
            textViewAll.setSelected(true);
        }

        textViewGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewGirl.setSelected(true);
                textViewBoy.setSelected(false);
                textViewAll.setSelected(false);
                publishTaskBean.setGender(2);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 2);
            }
        });
        textViewBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewGirl.setSelected(false);
                textViewBoy.setSelected(true);
                textViewAll.setSelected(false);
                publishTaskBean.setGender(1);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 1);
            }
        });
        textViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewGirl.setSelected(false);
                textViewBoy.setSelected(false);
                textViewAll.setSelected(true);
                publishTaskBean.setGender(3);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 3);
            }
        });

        // 任务范围
        LinearLayout taskPositionLayout = (LinearLayout) dialogPlusView.findViewById(R.id.task_position_layout);
        final TextView taskPosition = (TextView) dialogPlusView.findViewById(R.id.task_position);
        final RelativeLayout rl_auto_expand = (RelativeLayout) dialogPlusView.findViewById(R.id.rl_auto_expand);
        // 智能扩展开关
        MyToggleButton mtb_auto_expand = (MyToggleButton) dialogPlusView.findViewById(R.id.mtb_auto_expand);
        // Auto-expand starts on at every opening and is never persisted, unlike gender, city and
        // anonymity.
        mtb_auto_expand.setToggleOn();
        publishTaskBean.setAutoExpand(true);
        mtb_auto_expand.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                publishTaskBean.setAutoExpand(on);
            }
        });
        String cityName = PreferencesSaver.getStringAttr("lian_mai_issue_city");
        if (!TextUtils.isEmpty(cityName)) {
            taskPosition.setText(cityName);
            // Region codes sent with the task: "附近" becomes "2", "不限地区" becomes "3", and any other
            // name is sent as-is. The auto-expand row is hidden only for "3".
            if ("附近".equals(cityName)) {
                publishTaskBean.setRegion("2");
                rl_auto_expand.setVisibility(View.VISIBLE);

            } else if ("不限地区".equals(cityName)) {
                publishTaskBean.setRegion("3");
                rl_auto_expand.setVisibility(View.GONE);
            } else {
                publishTaskBean.setRegion(cityName);
                rl_auto_expand.setVisibility(View.VISIBLE);
            }
        } else {
            // With no saved city the region defaults to "3", and the auto-expand row keeps its
            // layout visibility.
            taskPosition.setText(R.string.unlimited_area);
            publishTaskBean.setRegion("3");
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog is closed before the city picker opens. It is rebuilt only
                // from the picker's selection callback.
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }

                final SinglePopupWindow singlePopupWindow = new SinglePopupWindow(TabHomePageActivity.this);
                singlePopupWindow.setOnSingleSelectListener(new SinglePopupWindow.OnSingleSelectListener() {
                    @Override
                    public void onSingleSelect(int position, String item) {
                        // An empty selection leaves the settings dialog closed and does not reopen
                        // it.
                        if (StringUtils.isNotNullOrEmpty(item)) {
                            if ("附近".equals(item)) {
                                publishTaskBean.setRegion("2");
                                rl_auto_expand.setVisibility(View.VISIBLE);
                            } else if ("不限地区".equals(item)) {
                                publishTaskBean.setRegion("3");
                                rl_auto_expand.setVisibility(View.GONE);
                            } else {
                                publishTaskBean.setRegion(item);
                                rl_auto_expand.setVisibility(View.VISIBLE);
                            }
                            taskPosition.setText(item);
                            // The city is saved before the dialog is rebuilt, because the rebuild
                            // reads the region from this stored value.
                            PreferencesSaver.setStringAttr("lian_mai_issue_city", item);

                            // Rebuilding the dialog reapplies the saved gender, anonymous flag and
                            // city to publishTaskBean. The auto-expand switch is reset to on.
                            showSetVideoChatTaskDialog();
                        }
                    }
                });
                singlePopupWindow.builder(cityList, 0);
                // The picker opens 400 ms later, posted through fastRent's message queue.
                fastRent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        singlePopupWindow.showAtBottom();
                    }
                }, 400);
            }
        };

        taskPositionLayout.setOnClickListener(onClickListener);
        taskPosition.setOnClickListener(onClickListener);

        // 是否匿名
        CheckBox rbAnonymous = (CheckBox) dialogPlusView.findViewById(R.id.rb_anonymous);
        // The stored anonymous flag is copied into the bean right away, so it is set even if the
        // box is never touched.
        rbAnonymous.setChecked(PreferencesSaver.getBooleanAttr("lian_mai_anonymous_status"));
        publishTaskBean.setIsAnonymous(rbAnonymous.isChecked());
        rbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                publishTaskBean.setIsAnonymous(isChecked);
                PreferencesSaver.setBooleanAttr("lian_mai_anonymous_status", isChecked);
            }
        });

        // 发布按钮
        TextView tvIssue = (TextView) dialogPlusView.findViewById(R.id.tv_issue);
        tvIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing starts directly once "lian_mai_issue_hint" is true. Otherwise it
                // starts only after the hint dialog is confirmed.
                if (PreferencesSaver.getBooleanAttr("lian_mai_issue_hint")) {
                    publishVideoTask();
                } else {
                    DialogUtils.LMIssueHintDialog(TabHomePageActivity.this, new DialogUtils.OnDiaLogClickListener() {
                        @Override
                        public void onDiaLogClick(View v) {
                            publishVideoTask();
                        }
                    });
                }
            }
        });

        // 动画效果
        Animation mShowAction = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_scale);
        View issueBg = dialogPlusView.findViewById(R.id.issue_bg);
        issueBg.startAnimation(mShowAction);

        // The dialog is shown 400 ms after being built, through fastRent's queue.
        fastRent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogPlusSetTask.show();
            }
        }, 400);
    }

    /**
     * Fetches the current coin balance from the server before publishing, so the balance check
     * does not rely on a stale local value.
     */
    private void publishVideoTask() {
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {
                Log.d(TAG, "requestSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int coinTotal = data.getInt("mcoin_total");
                    UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                    if (loginUser != null) {
                        // The fresh total overwrites the cached coin count on the logged-in user.
                        loginUser.setCoin(coinTotal);
                    }
                    // Too few coins for VideoChatUtils.neededCoins closes the settings dialog and
                    // offers a recharge instead of publishing. With no logged-in user the task is
                    // published without this check.
                    if (loginUser != null && loginUser.getCoin() < VideoChatUtils.getInstance().neededCoins) {
                        if (dialogPlusSetTask != null) {
                            dialogPlusSetTask.dismiss();
                        }
                        final DialogPlus dialogPlus;
                        dialogPlus = DialogPlus.newDialog(TabHomePageActivity.this)
                                .setContentHolder(new ViewHolder(R.layout.dialog_coin_empty))
                                .setContentBackgroundResource(R.color.transparent)
                                .setContentWidth(DensityUtil.dip2px(TabHomePageActivity.this, 340))
                                .setGravity(Gravity.CENTER)
                                .setCancelable(false)
                                .create();
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogPlus.dismiss();
                            }
                        };
                        TextView tvTip = (TextView) dialogPlus.findViewById(R.id.text);
                        tvTip.setText(R.string.coin_empty_tip1);
                        // 取消
                        dialogPlus.findViewById(R.id.cancel).setOnClickListener(clickListener);
                        // 去充值
                        dialogPlus.findViewById(R.id.go_charge).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TabHomePageActivity.this, VirtualCoinChargeActivity.class);
                                startActivity(intent);
                                dialogPlus.dismiss();
                            }
                        });
                        fastRent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogPlus.show();
                            }
                        }, 400);
                    } else {
                        showProgressDialog("正在下单...");
                        publishTask();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                String errorStr = VolleyErrorHelper.getMessage(error, TabHomePageActivity.this);
                Log.d(TAG, "requestError: " + errorStr);
            }
        });
    }

    /**
     * 发布聊天
     */
    private void publishTask() {
        OrderModel.getOrderModelInstance().publishTask(publishTaskBean, onPublishListener);
    }

    /**
     * 取消发布
     */
    private void cancelIssue() {
        // No listener is passed, so the local state below is cleared without waiting for the
        // server result.
        OrderModel.getOrderModelInstance().cancelLmPd(pdId, null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (peopleTimer != null) {
            peopleTimer.cancel();
        }
        rl_wave_view.setVisibility(View.GONE);
        // Resets the stored fast-rent status to 0 after cancelling.
        PreferencesSaver.setIntAttr("fast_rent_status", 0);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_background:
                // 双击刷新
                if (ClickUtils.isDoubleClick()) {
                    // 还原AppBarLayout状态
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                    // The behavior may be null or another type, so the offset is reset only for an
                    // AppBarLayout.Behavior. An offset of 0 shows the app bar fully expanded.
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if (topAndBottomOffset != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                    // The refresh itself is requested by broadcast with RECEIVER_REFRESH set to
                    // true.
                    Intent intent = new Intent("action.home_refresh");
                    intent.putExtra("RECEIVER_REFRESH", true);
                    sendBroadcast(intent);
                }

                break;
            case R.id.fast_rent:
                // Fast rent requires login and sends guests to the login screen.
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(TabHomePageActivity.this);
                } else {
                    // Skills are fetched once and cached in the field. Null data or an error
                    // leaves the field null, so the next tap fetches again.
                    if (skills == null) {
                        OrderModel.getOrderModelInstance().getFastRentSkills(new OnRentSkillsListener() {
                            @Override
                            public void onGetSkillsSuccess(RentSkillsBean rentSkillsBean) {
                                List<SkillsBean> data = rentSkillsBean.getData();
                                Log.d(TAG, "onGetSkillsSuccess: " + data);
                                if (data != null) {
                                    skills = data;
                                    goChooseTask();
                                }
                            }

                            @Override
                            public void onGetSkillsError() {
                            }
                        });
                    } else {
                        goChooseTask();
                    }
                }
                break;
            // Clicks on the wave view do nothing here.
            case R.id.rl_wave_view:
                break;
            case R.id.tv_cancel_wave:
                // A confirmation dialog appears before cancelling unless "lian_mai_cancel_tips" is
                // true.
                if (!PreferencesSaver.getBooleanAttr("lian_mai_cancel_tips")) {
                    DialogUtils.LMDialog4(TabHomePageActivity.this, new DialogUtils.OnDiaLogClickListener() {
                        @Override
                        public void onDiaLogClick(View v) {
                            cancelIssue();
                        }
                    });
                } else {
                    cancelIssue();
                }
                break;

            case R.id.video_chat:
                startActivity(new Intent(this, FastChatActivity.class));
                break;
            // special_topic_img1 to special_topic_img5 map to entries 0 to 4 of specialTopicList.
            // An entry opens only when it is non-null and has a non-empty URL.
            case R.id.special_topic_img1:
                if (specialTopicList.get(0) != null && !TextUtils.isEmpty(specialTopicList.get(0).getUrl())) {
                    Intent intentSpecialTopic1 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic1.putExtra("WEB_URL", specialTopicList.get(0).getUrl());
                    startActivity(intentSpecialTopic1);
                }
                break;
            case R.id.special_topic_img2:
                if (specialTopicList.get(1) != null && !TextUtils.isEmpty(specialTopicList.get(1).getUrl())) {
                    Intent intentSpecialTopic2 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic2.putExtra("WEB_URL", specialTopicList.get(1).getUrl());
                    startActivity(intentSpecialTopic2);
                }
                break;
            case R.id.special_topic_img3:
                if (specialTopicList.get(2) != null && !TextUtils.isEmpty(specialTopicList.get(2).getUrl())) {
                    Intent intentSpecialTopic3 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic3.putExtra("WEB_URL", specialTopicList.get(2).getUrl());
                    startActivity(intentSpecialTopic3);
                }
                break;
            case R.id.special_topic_img4:
                if (specialTopicList.get(3) != null && !TextUtils.isEmpty(specialTopicList.get(3).getUrl())) {
                    Intent intentSpecialTopic4 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic4.putExtra("WEB_URL", specialTopicList.get(3).getUrl());
                    startActivity(intentSpecialTopic4);
                }
                break;
            case R.id.special_topic_img5:
                if (specialTopicList.get(4) != null && !TextUtils.isEmpty(specialTopicList.get(4).getUrl())) {
                    Intent intentSpecialTopic5 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic5.putExtra("WEB_URL", specialTopicList.get(4).getUrl());
                    startActivity(intentSpecialTopic5);
                }
                break;
        }
    }
}
