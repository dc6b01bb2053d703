/*
 * Shows the logged-in user's themes with an hourly price for each, a paid-chat switch, and
 * server-supplied tips with a raise-price prompt. initComponents wires the title bar, the switch,
 * the list adapter and item taps, then initData loads the theme list through initDataSkills and
 * the tips in a separate request. skillsBeanList is the one store that the adapter, the item tap,
 * the add button and showAdd all read. initDataSkills refills it and runs again whenever a
 * ThemeRefreshEvent arrives on the main thread. The EventBus registration made before the views
 * are built is undone in onDestroy.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.ThemeRefreshEvent;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.SelfCatalogBean;
import com.selrelix.kongxia.model.bean.SkillTipsBaseBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主题管理
 */
public class ThemeManageActivity extends BaseViewActivityWithTitleBar {

    /**
     * Starts the screen with a plain intent that carries no extras; everything shown is fetched
     * after the screen opens.
     */
    public static void startNewActivty(Context mContext) {
        Intent intent = new Intent(mContext, ThemeManageActivity.class);
        mContext.startActivity(intent);
    }

    @BindView(R.id.add_theme)
    TextView addTheme;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.charge_chat_tips)
    TextView chargeChatTips;
    @BindView(R.id.my_toggle_button_open_charge_chat)
    MyToggleButton chargeChatSwitch;
    @BindView(R.id.charge_chat_layout)
    LinearLayout chargeChatLayout;
    @BindView(R.id.ll_layout)
    LinearLayout linearLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.raise_price)
    TextView raisePrice;
    @BindView(R.id.text1)
    TextView text1;

    /**
     * Holds the skills of every catalog group from the server, flattened into one list. It is
     * cleared and refilled in place, so the adapter keeps reading the same list object.
     */
    private List<SkillsBean> skillsBeanList = new ArrayList<>();

    @Override
    protected void initDataBeforeComponents() {
        // Registered before the views exist, so that a ThemeRefreshEvent posted while this screen
        // lives is received; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.theme_manage);
        showBack();
        setImgRight(R.mipmap.question_mark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThemeManageActivity.this, RentMeWebViewFull.class);
                intent.putExtra("WEB_URL", "http://static.theme-help.example/rent/about_topic.html");
                startActivity(intent);
            }
        });
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // The switch starts from the cached login user's paid-chat flag and shows off when no user
        // is cached.
        showChargeChat(loginUser != null && loginUser.isOpenPayChat());
        // Each toggle updates the switch and tip text at once and then saves the change. The
        // cached user is edited before the request so that the request carries the new value.
        chargeChatSwitch.setOnToggleChanged(onOrOff -> {
            showChargeChat(onOrOff);
            UserInfo loginUser1 = RMApplication.getInstance().getLoginUser();
            if (loginUser1 != null) {
                // The old flag is kept so a failed save can put both the cached user and the
                // switch back; for example, turning it on and getting an error leaves it off
                // again.
                final boolean wasOpen = loginUser1.isOpenPayChat();
                loginUser1.setOpenPayChat(chargeChatSwitch.getToggleStatus());
                UserModel.getUserModelInstance().updateUserInfo(true, loginUser1, new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean baseUserBean) {
                        // On success the application's login user is set to the switch state
                        // again; a server error shows its message and restores the old state.
                        if (baseUserBean.getError() == null) {
                            ((RMApplication) getApplication()).getLoginUser().setOpenPayChat(chargeChatSwitch.getToggleStatus());
                        } else {
                            ToastManager.showShortToast(baseUserBean.getError().getMessage());
                            restoreChargeChat(loginUser1, wasOpen);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, ThemeManageActivity.this));
                        restoreChargeChat(loginUser1, wasOpen);
                    }
                });
            }
        });
        // The adapter reads skillsBeanList directly by position. getItem and getItemId return
        // placeholders, so callers must index the list themselves, as the item click listener
        // does.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return skillsBeanList != null ? skillsBeanList.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    // A row view offered back by the ListView is reused; a new row is inflated
                    // without a parent.
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.theme_manage_list_item, null);
                }
                SkillsBean skillsBean = skillsBeanList.get(position);
                TextView theme_name = (TextView) convertView.findViewById(R.id.theme_name);
                TextView price = (TextView) convertView.findViewById(R.id.price);
                theme_name.setText(skillsBean.getName());
                // The price goes into a format string as text.
                price.setText(getString(R.string.yuan_per_hour, String.valueOf(skillsBean.getPrice())));
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ThemeManageActivity.this, ThemeSkillDetailActivity.class);
                // The detail screen gets the tapped skill's id, the whole list and the login user.
                intent.putExtra("id", skillsBeanList.get(position).getId());
                intent.putExtra("themelist", (Serializable) skillsBeanList);
                intent.putExtra("USER_BEAN", RMApplication.getInstance().getLoginUser());
                startActivity(intent);
            }
        });
        initData();
        // The paid-chat section is hidden when the user's gender value is 1 and shown otherwise;
        // when nobody is logged in, the layout's own visibility stays.
        if (RMApplication.isLogin()) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            if (userInfo != null && (1 == userInfo.getGender())) {
                chargeChatLayout.setVisibility(View.GONE);
            } else {
                chargeChatLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.add_theme, R.id.raise_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_theme:
                Intent intent = new Intent(this, ThemeChooseActivity.class);
                // The chooser is always told this is an add. The current themes go along under
                // "themeId" only when there is at least one.
                intent.putExtra("addType", "add");
                if (skillsBeanList != null && skillsBeanList.size() > 0) {
                    intent.putExtra("themeId", (Serializable) skillsBeanList);
                }
                startActivity(intent);
                break;
            case R.id.raise_price:
                showProgressDialog("提交请求中……");
                // Asks the server for a price raise. A reply with no error opens the customer
                // service screen, a server error shows its message, and a network failure only
                // closes the progress dialog.
                ThemeModel.getThemeModel().postRaisePrice(new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean baseBean) {
                        closeProgressDialog();
                        if (baseBean != null) {
                            if (baseBean.getError() == null) {
                                new CustomerServiceUtil().startCustomerService(ThemeManageActivity.this);
                            } else {
                                ToastManager.showLongToast(baseBean.getError().getMessage());
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        closeProgressDialog();
                    }
                });
                break;
        }
    }

    /**
     * Puts the cached user's flag and the switch back to the given state without sending anything.
     */
    private void restoreChargeChat(UserInfo user, boolean open) {
        user.setOpenPayChat(open);
        showChargeChat(open);
    }

    /**
     * Sets the switch and its tip text together so they always match; used both for the user's own
     * toggles and for restores.
     */
    private void showChargeChat(boolean open) {
        if (open) {
            chargeChatSwitch.setToggleOn();
            chargeChatTips.setText(R.string.charge_chat_opened_tip);
        } else {
            chargeChatSwitch.setToggleOff();
            chargeChatTips.setText(R.string.charge_chat_closed_tip);
        }
    }

    private void showAdd() {
        // The add button is hidden once there are three or more themes: with 2 it stays visible,
        // with 3 it is gone.
        if (skillsBeanList.size() >= 3) {
            addTheme.setVisibility(View.GONE);
        } else {
            addTheme.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_manage;
    }

    /**
     * Runs on the main thread because it touches views. Only the theme list reloads; the tips are
     * left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeAddSuccess(ThemeRefreshEvent event) {
        initDataSkills();
    }

    private void initDataSkills() {
        showProgressDialog(null);
        ThemeModel.getThemeModel().getSelfCatalogList(new JavaBeanResponseCallback<SelfCatalogBean>() {
            @Override
            public void requestSuccess(SelfCatalogBean selfCatalogBean) {
                closeProgressDialog();
                if (selfCatalogBean != null) {
                    if (selfCatalogBean.getError() == null) {
                        skillsBeanList.clear();
                        // Each catalog group's skills are appended in order, so the list holds all
                        // groups end to end.
                        for (int i = 0; i < selfCatalogBean.getData().size(); i++) {
                            skillsBeanList.addAll(selfCatalogBean.getData().get(i).getSkills());
                        }
                        // Raising the price is offered only when at least one theme exists.
                        if (skillsBeanList.size() == 0) {
                            findViewById(R.id.raise_price).setEnabled(false);
                        } else {
                            findViewById(R.id.raise_price).setEnabled(true);
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
                        // Sizes the list to show every row without scrolling on its own: 70 dp per
                        // row plus 15 dp between neighbours. For example, 3 rows give 3*70 + 2*15
                        // = 240 dp, converted to pixels.
                        layoutParams.height = skillsBeanList.size() * DensityUtil.dip2px(ThemeManageActivity.this, 70) + (skillsBeanList.size() > 1 ? (skillsBeanList.size() - 1) * DensityUtil.dip2px(ThemeManageActivity.this, 15) : 0);
                        listView.setLayoutParams(layoutParams);
                    } else {
                        ToastManager.showShortToast(selfCatalogBean.getError().getMessage());
                    }
                }
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                // The refresh and the add-button check also run after a server error or a null
                // reply, when the list keeps its earlier content.
                showAdd();
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
            }
        });
    }

    private void initData() {
        // The theme list and the tips are requested independently, and their replies can arrive in
        // either order.
        initDataSkills();
        ThemeModel.getThemeModel().getTips(new JavaBeanResponseCallback<SkillTipsBaseBean>() {
            @Override
            public void requestSuccess(SkillTipsBaseBean skillTipsBaseBean) {
                if (skillTipsBaseBean != null && skillTipsBaseBean.getError() == null) {
                    // The popup fields fill the title, the content and the raise-price button
                    // text; the tips header goes to text1.
                    title.setText(skillTipsBaseBean.getData().getPopup().getTitle());
                    content.setText(skillTipsBaseBean.getData().getPopup().getContent());
                    raisePrice.setText(skillTipsBaseBean.getData().getPopup().getBtnTxt());
                    text1.setText(skillTipsBaseBean.getData().getTips().getTitle());
                    if (skillTipsBaseBean.getData().getTips().getList() != null) {
                        // One row is built per tip and appended to linearLayout. initData runs
                        // once per screen, so rows are not added twice; refresh events reload only
                        // the themes.
                        for (int i = 0; i < skillTipsBaseBean.getData().getTips().getList().size(); i++) {
                            LinearLayout linearLayout1 = new LinearLayout(ThemeManageActivity.this);
                            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
                            // Each row is at least 30 dp tall. It holds a 20 dp square icon 15 dp
                            // from the start edge, followed by 15 sp grey text padded 8 dp from
                            // the icon.
                            linearLayout1.setMinimumHeight(DensityUtil.dip2px(ThemeManageActivity.this, 30));
                            ImageView imageView = new ImageView(ThemeManageActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMarginStart(DensityUtil.dip2px(ThemeManageActivity.this, 15));
                            layoutParams.height = DensityUtil.dip2px(ThemeManageActivity.this, 20);
                            layoutParams.width = DensityUtil.dip2px(ThemeManageActivity.this, 20);
                            imageView.setLayoutParams(layoutParams);
                            linearLayout1.addView(imageView);
                            ImageLoadUtil.getInstance().loadImageWithUrl(ThemeManageActivity.this, imageView, skillTipsBaseBean.getData().getTips().getList().get(i).getIcon(), 0);
                            TextView textView = new TextView(ThemeManageActivity.this);
                            textView.setTextColor(ContextCompat.getColor(ThemeManageActivity.this, R.color.color_999999));
                            textView.setTextSize(15);
                            textView.setText(skillTipsBaseBean.getData().getTips().getList().get(i).getTip());
                            textView.setPadding(DensityUtil.dip2px(ThemeManageActivity.this, 8), 0, 0, 0);
                            linearLayout1.addView(textView);
                            linearLayout.addView(linearLayout1);
                        }
                    }

                }
            }

            // A failed tips request leaves the tip views with their layout defaults.
            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
