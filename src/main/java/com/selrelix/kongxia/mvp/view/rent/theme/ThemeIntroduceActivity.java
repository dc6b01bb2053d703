/*
 * Lets the user edit one rent theme (name, photos, tags, schedule, price and text introduction)
 * and then submits it as a new theme or an edit. Edit state lives in the static
 * ThemeChooseActivity.themeBean, so every sub-screen, callback and upload reads and writes the
 * same object. initDataBeforeComponents clears that bean and loads the skill to edit, either from
 * the intent or through a user-info request. Sub-screens report back through onActivityResult
 * request codes 1, 2, 3 and chooseSkillRequestCode, or through EventBus. The "complete" action
 * validates the price, joins photo URLs, calls addTheme or editTheme, posts ThemeRefreshEvent and
 * opens a result web page.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.user.EditTextFragmentActivity;
import com.selrelix.kongxia.adapter.UserLabelAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.ThemeRefreshEvent;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.model.bean.CatalogTagsBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DeviceUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.dragsquare.DraggableItemView;
import com.selrelix.kongxia.view.dragsquare.DraggableSquareView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Implements OnUserInfoListener so the user-info request started from initDataBeforeComponents can
 * hand back the skill matching skill_id.
 */
public class ThemeIntroduceActivity extends BaseViewActivityWithTitleBar
        implements OnUserInfoListener {
    @BindView(R.id.theme_name)
    TextView theme_name;
    @BindView(R.id.theme_schedule_tips)
    TextView theme_schedule_tips;
    @BindView(R.id.drag_square)
    DraggableSquareView dragSquare;
    @BindView(R.id.tag_tips)
    TextView tag_tips;
    @BindView(R.id.introduce_tips)
    TextView introduce_tips;
    @BindView(R.id.bottom_progress)
    LinearLayout bottomProgress;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.verify_fail)
    TextView verify_fail;
    @BindView(R.id.theme_name_layout)
    RelativeLayout themeNameLayout;
    @BindView(R.id.flow_tag_layout)
    FlowTagLayout flowTagLayout;
    @BindView(R.id.flow_tag_layout_schedule)
    FlowTagLayout flowTagLayoutSchedule;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.price)
    EditText price;

    /**
     * Request code for picking another skill category; onActivityResult compares against this
     * value (1001), so it must not collide with the literal codes 1, 2 and 3 used elsewhere.
     */
    public int chooseSkillRequestCode = 1001;

    /**
     * The skill being edited: it comes from the "skillsBean" extra or from onUserInfoSuccess, and
     * stays null when neither supplies one, in which case initView does nothing.
     */
    private SkillsBean skillsBean;
    /**
     * Set by any edit made on this screen; the back button reads it to decide whether to ask
     * before discarding.
     */
    private boolean isChange = false;
    /**
     * Comes from the "deleteAble" extra; when false, the delete button only shows a notice and
     * sends no request.
     */
    private boolean deleteAble = false;
    /**
     * Set in the complete handler when the user has no old avatar and avatar manual status is 1;
     * it selects which result page is opened after a successful submit.
     */
    boolean showWaitForCheck = false;
    /**
     * Skill id from the "skill_id" extra, used only when no skillsBean extra was passed, to search
     * the user's topics in onUserInfoSuccess.
     */
    private String skillId;
    /**
     * All of the user's skills, passed on to the skill-choice screen under "themeId"; it is
     * replaced by the "themelist" extra and may become null.
     */
    private List<SkillsBean> skillsBeanList = new ArrayList<>();

    @Override
    protected void initComponents() {
        // The default back behaviour is replaced below so unsaved edits can be confirmed before
        // the screen closes.
        showBack();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price box is not tracked by isChange, so in edit mode a typed price counts
                // as a change when it cannot be parsed or differs from the stored one. For
                // example, stored 50.0 and typed "50" parse equal, so there is no prompt, while
                // "50.5" sets isChange.
                String spriceText=price.getText().toString().trim();
                if ("edit".equals(ThemeChooseActivity.themeBean.getAddType())&& !TextUtils.isEmpty(spriceText)){
                    Double typedPrice=parsePrice(spriceText);
                    // typedPrice is a Double and getPrice() a primitive, so the comparison unboxes
                    // and compares numeric values rather than references.
                    if (typedPrice == null || typedPrice != ThemeChooseActivity.themeBean.getPrice()){
                        isChange=true;
                    }
                }
                if (isChange) {
                    new AlertDialog.Builder(ThemeIntroduceActivity.this)
                            .setMessage("已修改，确认放弃？")
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setPositiveButton(R.string.give_up, (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            })
                            .create().show();
                } else {
                    finish();
                }
            }
        });
        // The complete action does all submission work; the bottom "save" button reuses it through
        // txtRight.performClick().
        setTxtRight(R.string.complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果当前用户还未上传用户头像且头像需要人工审核
                //则跳转到等待审核界面
                if (TextUtils.isEmpty(RMApplication.getInstance().getLoginUser().getOld_avatar())
                        && RMApplication.getInstance().getLoginUser().getAvatar_manual_status() == 1) {
                    // This must be decided before the request, because the success callbacks read
                    // it to choose the page to open.
                    showWaitForCheck = true;
                }
                //当为编辑类型时，校验价格填写
                if ("edit".equals(ThemeChooseActivity.themeBean.getAddType())){
                    String spriceText=price.getText().toString().trim();
                    // An empty or unparseable entry gives null and shows the "enter price" toast.
                    Double typedPrice=TextUtils.isEmpty(spriceText) ? null : parsePrice(spriceText);
                    if (typedPrice == null){
                        ToastManager.showLongToast("请输入价格");
                        return;
                    }

                    double sprice=typedPrice;
                    if (sprice>300){
                        ToastManager.showLongToast("价格不能超过300／小时");
                        return;
                    }

                    if (sprice<1){
                        ToastManager.showLongToast("价格不能低于1／小时");
                        return;
                    }

                    // The bean is updated only after all checks pass, so a rejected value never
                    // reaches the request.
                    ThemeChooseActivity.themeBean.setPrice(sprice);
                }

                // Every path below ends in closeProgressDialog, either in requestSuccess or in
                // requestError.
                showProgressDialog(null);

                // Rebuilds the photo field from the drag grid in slot order, joining URLs with
                // commas. With slots 0 and 1 filled as "a" and "b" it becomes "a,b", and an empty
                // grid leaves "". Earlier photo values in the bean are discarded first.
                ThemeChooseActivity.themeBean.setPhoto("");
                for (int i = 0; i < dragSquare.getImageMap().size(); i++) {
                    if (dragSquare.getImageMap().get(i) != null) {
                        if (i == 0) {
                            ThemeChooseActivity.themeBean.setPhoto(dragSquare.getImageMap().get(i).getUrl());
                        } else {
                            ThemeChooseActivity.themeBean.setPhoto(ThemeChooseActivity.themeBean.getPhoto() + "," + dragSquare.getImageMap().get(i).getUrl());
                        }
                    }
                }
                // Any add type other than "edit" (for example "apply" or "add") goes through
                // addTheme; "edit" goes through editTheme.
                if (!"edit".equals(ThemeChooseActivity.themeBean.getAddType())) {
                    ThemeModel.getThemeModel().addTheme(ThemeChooseActivity.themeBean, new JavaBeanResponseCallback<BaseBean>() {
                        @Override
                        public void requestSuccess(BaseBean result) {
                            closeProgressDialog();
                            // A null result only closes the progress dialog, and a result carrying
                            // an error shows its message; in both cases the screen stays open.
                            if (result != null) {
                                if (result.getError() == null) {
                                    // Other screens listening for ThemeRefreshEvent reload, and
                                    // this activity's own onThemeAddSuccess subscriber also
                                    // finishes it.
                                    EventBus.getDefault().post(new ThemeRefreshEvent());
                                    if (ThemeChooseActivity.themeBean != null) {
                                        // The "apply" check has to come before addType is
                                        // overwritten with "success" on the next lines.
                                        if ("apply".equals(ThemeChooseActivity.themeBean.getAddType())) {
                                            TabUserCenterActivity.isUpdateInfo = true;//跳转到个人中心后，主动刷新
                                        }
                                        ThemeChooseActivity.themeBean.setAddType("success");
                                    }
                                    Intent intent = new Intent();
                                    String url;
                                    intent.setClass(ThemeIntroduceActivity.this, RentMeWebViewFull.class);
                                    // Without the pending avatar check the generic rent-info page
                                    // is used. With it, one of two pages is chosen by comparing
                                    // DeviceUtils.getModel() against four fixed model strings.
                                    if (showWaitForCheck) {
                                        if ("PBEM00".equals(DeviceUtils.getModel()) || "PBDM00".equals(DeviceUtils.getModel())
                                                || "PBDT00".equals(DeviceUtils.getModel()) || "PBET00".equals(DeviceUtils.getModel())) {
                                            url = "http://cdn.rent.example/rent/apply_successkxx.html";
                                        } else {
                                            url = "http://cdn.rent.example/rent/apply_successkx.html";
                                        }

                                    } else {
                                        url = "http://www.rent.example/rent/rentinfo";
                                    }

                                    UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                                    // The query carries the uid (empty when no user is logged in)
                                    // and the add type. By this point addType has already been set
                                    // to "success" when themeBean is non-null.
                                    intent.putExtra("WEB_URL", url + "?uid=" + (loginUser == null ? "" : loginUser.getUid()) + "&type=" + ThemeChooseActivity.themeBean.getAddType());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastManager.showLongToast(result.getError().getMessage());
                                }
                            }
                        }

                        // A network failure only hides the progress dialog; no message is shown
                        // and the user can press complete again.
                        @Override
                        public void requestError(VolleyError error) {
                            closeProgressDialog();
                        }
                    });
                } else {
                    //编辑theme
                    ThemeModel.getThemeModel().editTheme(ThemeChooseActivity.themeBean, new JavaBeanResponseCallback<BaseBean>() {
                        @Override
                        public void requestSuccess(BaseBean result) {
                            closeProgressDialog();
                            if (result != null) {
                                if (result.getError() == null) {
                                    EventBus.getDefault().post(new ThemeRefreshEvent());
                                    if (ThemeChooseActivity.themeBean != null) {
                                        ThemeChooseActivity.themeBean.setAddType("success");
                                    }
                                    Intent intent = new Intent();
                                    String url;
                                    intent.setClass(ThemeIntroduceActivity.this, RentMeWebViewFull.class);
                                    if (showWaitForCheck) {
                                        if ("PBEM00".equals(DeviceUtils.getModel()) || "PBDM00".equals(DeviceUtils.getModel())
                                                || "PBDT00".equals(DeviceUtils.getModel()) || "PBET00".equals(DeviceUtils.getModel())) {
                                            url = "http://cdn.rent.example/rent/apply_successkxx.html";
                                        } else {
                                            url = "http://cdn.rent.example/rent/apply_successkx.html";
                                        }
                                    } else {
                                        url = "http://www.rent.example/rent/rentinfo";
                                    }

                                    UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                                    // Unlike the add branch, type is written as the literal "edit"
                                    // and does not come from themeBean.
                                    intent.putExtra("WEB_URL", url + "?uid=" + (loginUser == null ? "" : loginUser.getUid()) + "&type=edit");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastManager.showLongToast(result.getError().getMessage());
                                }
                            }
                        }

                        // As with adding, a failed edit request only closes the dialog.
                        @Override
                        public void requestError(VolleyError error) {
                            closeProgressDialog();
                        }
                    });
                }
            }
        });

        //价格最多保留两位小数
        price.setFilters(new InputFilter[]{new InputFilter() {
            // Keeps at most two digits after the decimal point. When the current text has a dot at
            // index pos and the edit ends at dend with dend - pos >= 3, the input is replaced by
            // "".
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String inStr=dest.toString();
                if(inStr.contains(".")) {
                    int pos=inStr.indexOf(".");
                    // Example: in "12.34" the dot is at 2, so typing at the end (dend 5) gives 3
                    // and is blocked, while typing after "12.3" (dend 4) gives 2 and is allowed.
                    // Returning null keeps the input unchanged.
                    if(dend-pos>=3){
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    @Override
    protected void initDataBeforeComponents() {
        // Registration is paired with unregister in onDestroy and is needed for both
        // onThemeAddSuccess and onTagChange.
        EventBus.getDefault().register(this);
        // These fields are cleared on the shared static bean so photos, tags and text left from an
        // earlier screen are not shown or submitted with this theme.
        ThemeChooseActivity.themeBean.setPhoto(null);
        ThemeChooseActivity.themeBean.setTags(null);
        ThemeChooseActivity.themeBean.setTagNames(null);
        ThemeChooseActivity.themeBean.setContent(null);
        // There are three start modes: a skill passed directly goes straight to initView; a
        // skill_id triggers an async user-info load that later calls initView; neither means a new
        // theme, which only gets a title.
        skillsBean = (SkillsBean) getIntent().getSerializableExtra("skillsBean");
        if (skillsBean != null) {
            initView();
        } else {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            skillId = getIntent().getStringExtra("skill_id");
            if (!TextUtils.isEmpty(skillId)){
                // initView runs only after this request returns, in onUserInfoSuccess, so until
                // then the screen shows its empty state.
                UserModel.getUserModelInstance().getUserInfo(loginUser.getUid(), this);
            }else{
                setTxtTitle(R.string.perfect_theme_introduce);
            }
        }
        // Read after initView, since only the delete handler uses it.
        deleteAble = getIntent().getBooleanExtra("deleteAble", false);
        // The list is rebuilt so that its entry whose pid equals the edited skill's id is replaced
        // by the current skillsBean appended at the end. Breaking right after remove(i) avoids
        // skipping elements when indexes shift.
        skillsBeanList = (List<SkillsBean>) getIntent().getSerializableExtra("themelist");
        if (skillsBeanList!=null && skillsBean!=null){
            for (int i = 0; i < skillsBeanList.size(); i++) {
                if (!TextUtils.isEmpty(skillsBean.getId())&&skillsBean.getId().equals(skillsBeanList.get(i).getPid())){
                    skillsBeanList.remove(i);
                    break;
                }
            }
            skillsBeanList.add(skillsBean);
        }
        // Asks the photo grid for another layout pass 100 ms after startup, once photos may have
        // been filled in by initView.
        dragSquare.postDelayed(new Runnable() {
            @Override
            public void run() {
                dragSquare.requestLayout();
            }
        },100);
    }

    /**
     * Parent category id of the edited skill. It is passed to the text editor and preferred over
     * the theme id when opening the tag screen; it is updated when a new category is chosen.
     */
    private String pid;
    /**
     * Copies the skill into the shared themeBean and marks it "edit", then fills the photo grid,
     * tags, schedule, text, title and price, and shows the edit-only controls. It returns early
     * when skillsBean is null, for example when onUserInfoSuccess found no match.
     */
    private void initView() {
        if (skillsBean == null) {
            return;
        }

        pid=skillsBean.getPid();
        ThemeChooseActivity.themeBean.setAddType("edit");
        ThemeChooseActivity.themeBean.setId(skillsBean.getId());
        ThemeChooseActivity.themeBean.setName(skillsBean.getName());
        ThemeChooseActivity.themeBean.setPrice(skillsBean.getPrice());
        ThemeChooseActivity.themeBean.setPid(skillsBean.getPid());
        // The failure notice appears only when detail status is 0 and the detail has non-empty
        // content.
        if (skillsBean.getDetail().status == 0 && !TextUtils.isEmpty(skillsBean.getDetail().content)) {
            verify_fail.setVisibility(View.VISIBLE);
        }
        ThemeChooseActivity.themeBean.setContent(skillsBean.getDetail().content);
        ThemeChooseActivity.themeBean.setTime(skillsBean.getTime());
        // The photo string is rebuilt from the skill's photos in list order. Each non-null photo
        // also fills grid slot i with its URL and status.
        ThemeChooseActivity.themeBean.setPhoto("");
        for (int i = 0; i < skillsBean.getPhoto().size(); i++) {
            if (skillsBean.getPhoto().get(i) != null) {
                if (i == 0) {
                    ThemeChooseActivity.themeBean.setPhoto(skillsBean.getPhoto().get(i).url);
                } else {
                    ThemeChooseActivity.themeBean.setPhoto(ThemeChooseActivity.themeBean.getPhoto() + "," + skillsBean.getPhoto().get(i).url);
                }
                PhotosBean photosBean = new PhotosBean();
                photosBean.setUrl(skillsBean.getPhoto().get(i).url);
                photosBean.setStatus(skillsBean.getPhoto().get(i).status);
                dragSquare.fillItemImage(i, photosBean, false, true, true);
            }
        }
        // showTag also writes tag ids and names into themeBean, so this call both displays and
        // stores the skill's tags.
        showTag(skillsBean.getTags());
        showSchedule();
        showContent();
        setTxtTitle(ThemeChooseActivity.themeBean.getName());
        theme_name.setText(ThemeChooseActivity.themeBean.getName());
        // Stripping a trailing ".0" shows 50.0 as "50"; 49.5 stays "49.5".
        tv_price.setText(getString(R.string.yuan_per_hour, String.valueOf(ThemeChooseActivity.themeBean.getPrice()).replaceAll("\\.0$", "")));
        price.setText(String.valueOf(ThemeChooseActivity.themeBean.getPrice()).replaceAll("\\.0$", ""));
        // These views stay hidden for new themes; they are shown only once an existing skill has
        // been loaded.
        edit_layout.setVisibility(View.VISIBLE);
        save.setVisibility(View.VISIBLE);
        delete.setVisibility(View.VISIBLE);
        bottomProgress.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_intrudece;
    }

    /**
     * One handler serves every row of the form, plus save and delete; rows that open another
     * screen use distinct request codes so onActivityResult can tell the answers apart.
     */
    @OnClick({R.id.rl_price, R.id.rl_tag, R.id.rl_text_introduce, R.id.rl_theme_name, R.id.rl_theme_schedule, R.id.save, R.id.delete})
    public void onViewClicked(View view) {
        // The ids are compared in a switch, so every case here must be a constant id listed in the
        // @OnClick annotation above.
        switch (view.getId()) {
            case R.id.rl_theme_name:
                // Opens category choice for the result code chooseSkillRequestCode; the answer is
                // handled in onActivityResult, which changes name, pid and clears tags.
                Intent intent1 = new Intent(ThemeIntroduceActivity.this, ThemeChooseActivity.class);
                intent1.putExtra("addType", "add");
                intent1.putExtra("finish_type", 1001);
                //传递全部技能
                if (skillsBeanList!=null&&skillsBeanList.size()>0){
                    // The list is sent only when non-empty, so the chooser gets no "themeId" extra
                    // for a null or empty list.
                    intent1.putExtra("themeId",(Serializable) skillsBeanList);
                }
                // The chosen category comes back under the "skillsBean" extra as a CatalogBean.
                startActivityForResult(intent1, chooseSkillRequestCode);
                break;
            case R.id.rl_text_introduce:
                // EDIT_TYPE 9 is passed to the shared text editor; request code 1 makes
                // onActivityResult re-read the content from themeBean rather than from the result
                // intent.
                Intent intent = new Intent(ThemeIntroduceActivity.this, EditTextFragmentActivity.class);
                intent.putExtra("EDIT_TYPE", 9);
                intent.putExtra("pid",pid);
                startActivityForResult(intent, 1);
                break;
            // The price row shows the input box, moves the cursor to the end and asks the input
            // method to open the keyboard, skipping that step when no InputMethodManager is
            // returned.
            case R.id.rl_price:
                price.setVisibility(View.VISIBLE);
                price.requestFocus();
                price.setSelection(price.getText().length());
                InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm!=null)imm.showSoftInput(price,0);
                break;
            // The current bean is passed as an extra, and request code 3 triggers showSchedule on
            // RESULT_OK.
            case R.id.rl_theme_schedule:
                Intent intent2 = new Intent(ThemeIntroduceActivity.this, ThemeScheduleActivity.class);
                intent2.putExtra("themeBean", ThemeChooseActivity.themeBean);
                startActivityForResult(intent2, 3);
                break;
            // Started without a result code; new tags arrive through the onTagChange EventBus
            // subscriber.
            case R.id.rl_tag:
                Intent intent3 = new Intent(ThemeIntroduceActivity.this, ThemeTagActivity.class);
                // The parent category id is preferred; the theme's own id is used only when pid is
                // empty, as it is for a new theme.
                if (TextUtils.isEmpty(pid)){
                    intent3.putExtra("THEME_ID", ThemeChooseActivity.themeBean.getId());
                }else{
                    intent3.putExtra("THEME_ID", pid);
                }
                intent3.putExtra("THEME_TAG", ThemeChooseActivity.themeBean.getTags());
                startActivity(intent3);
                break;
            // Deletion needs deleteAble and a confirmation. On success it posts ThemeRefreshEvent
            // and finishes; on a server error it shows the message; on a network error it only
            // hides the progress dialog.
            case R.id.delete:
                if (deleteAble) {
                    new AlertDialog.Builder(ThemeIntroduceActivity.this)
                            .setMessage("删除主题，主题相关的所有内容都会被删除，\n确认删除？")
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setPositiveButton(R.string.delete, (dialog, which) -> {
                                dialog.dismiss();
                                showProgressDialog(null);
                                ThemeModel.getThemeModel().deleteTheme(ThemeChooseActivity.themeBean.getId(), new JavaBeanResponseCallback<BaseBean>() {
                                    @Override
                                    public void requestSuccess(BaseBean result) {
                                        closeProgressDialog();
                                        if (result != null) {
                                            if (result.getError() == null) {
                                                EventBus.getDefault().post(new ThemeRefreshEvent());
                                                finish();
                                            } else {
                                                ToastManager.showLongToast(result.getError().getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void requestError(VolleyError error) {
                                        closeProgressDialog();
                                    }
                                });
                            })
                            .create().show();
                } else {
                    // When deletion is not allowed, only an informational dialog is shown and no
                    // request is sent.
                    new AlertDialog.Builder(ThemeIntroduceActivity.this)
                            .setMessage("身为达人至少需要一个主题哦，\n你可以尝试修改主题内容")
                            .setPositiveButton(R.string.know, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create().show();
                }
                break;
            case R.id.save:
                // Runs the same validation and submission as the title bar's complete action.
                txtRight.performClick();
                break;
        }
    }

    /**
     * Any ThemeRefreshEvent, including one posted by another screen, closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeAddSuccess(ThemeRefreshEvent event) {
        finish();
    }

    /**
     * Receives a posted tag list on the main thread, marks the form as changed and redraws the
     * tags, which also stores them in themeBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagChange(List<CatalogTagsBean.Tag> mTags) {
        isChange=true;
        showTag(mTags);
    }

    /**
     * Joins tag ids with "," and names with "，" into themeBean. For ids 3 and 7 named A and B,
     * tags becomes "3,7" and tagNames "A，B".
     */
    private void showTag(List<CatalogTagsBean.Tag> mTags) {
        String tag = "";
        // A null or empty list leaves tag as "" and tagName as null; the placeholder is then shown
        // and the chip list hidden.
        String tagName = null;
        for (int i = 0; mTags != null && i < mTags.size(); i++) {
            if (i == 0) {
                tag = mTags.get(i).getId();
                tagName = mTags.get(i).getName();
            } else {
                tag = tag + "," + mTags.get(i).getId();
                tagName = tagName + "，" + mTags.get(i).getName();
            }
        }
        ThemeChooseActivity.themeBean.setTags(tag);
        ThemeChooseActivity.themeBean.setTagNames(tagName);
        if (TextUtils.isEmpty(tag)) {
            tag_tips.setVisibility(View.VISIBLE);
            flowTagLayout.setVisibility(View.GONE);
        } else {
            tag_tips.setVisibility(View.GONE);
            flowTagLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, so the chip list always matches the list passed
            // in.
            UserLabelAdapter adapterLabel = new UserLabelAdapter<>(ThemeIntroduceActivity.this, mTags, 1);
            flowTagLayout.setAdapter(adapterLabel);
            adapterLabel.notifyDataSetChanged();
        }
    }

    /**
     * Returns null instead of throwing for text Double.valueOf cannot parse, such as "." or
     * "1.2.3", so callers treat bad input like a missing price.
     */
    private static Double parsePrice(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Shows the saved introduction in a darker colour, or the hint text in a lighter colour when
     * the content is empty.
     */
    private void showContent() {
        if (TextUtils.isEmpty(ThemeChooseActivity.themeBean.getContent())) {
            introduce_tips.setTextColor(ContextCompat.getColor(ThemeIntroduceActivity.this, R.color.color_bebebe));
            introduce_tips.setText(R.string.text_introduce_tips);
        } else {
            introduce_tips.setTextColor(ContextCompat.getColor(ThemeIntroduceActivity.this, R.color.color_808080));
            introduce_tips.setText(ThemeChooseActivity.themeBean.getContent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the text editor. The new text is read from themeBean by showContent, and
        // the failed-review notice is hidden once the text changes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isChange = true;
            verify_fail.setVisibility(View.GONE);
            showContent();
        } else if (requestCode == 2) {
            // The delete result is handled before the null-intent check, because a delete may
            // return no data. It removes the grid item stored by pickImage.
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE_DELETE) {
                isChange = true;
                draggableItemView.deleteItemView();
            }
            // Without data there is no photo path, so only a delete could have happened.
            if (intent == null) {
                return;
            }
            //当图片成功从相册选择后  将imgPath传到这
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE) {
                // A non-empty path uploads into the slot recorded by pickImage; an empty path
                // shows an error toast.
                String imgPath = intent.getExtras().getString("IntentPhotoPath");
                if (!TextUtils.isEmpty(imgPath)) {
                    isChange = true;
                    uploadImage(imgPath, imageStatus);
                } else {
                    ToastManager.showLongToast( "图片上传出错，请重新选择");
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The schedule screen's result is read from themeBean.getTime() by showSchedule.
            isChange = true;
            showSchedule();
        }else if (requestCode==chooseSkillRequestCode&& resultCode==RESULT_OK){
            // The cast reads the "skillsBean" extra returned by the category chooser.
            CatalogBean catalogBean= (CatalogBean) intent.getSerializableExtra("skillsBean");
            if (skillsBean!=null){
                skillsBean.setPid(catalogBean.getId());
                skillsBean.setName(catalogBean.getName());
            }
            // A new theme has no skillsBean, so choosing a category here changes nothing.
            if (skillsBean == null) {
                return;
            }
            // The add type is forced to "edit" again, since the bean is shared with the chooser
            // screen.
            ThemeChooseActivity.themeBean.setAddType("edit");
            pid=skillsBean.getPid();
            ThemeChooseActivity.themeBean.setName(skillsBean.getName());
            ThemeChooseActivity.themeBean.setPid(skillsBean.getPid());
            ThemeChooseActivity.themeBean.setId(skillsBean.getId());
            ThemeChooseActivity.themeBean.setPrice(skillsBean.getPrice());
            if (skillsBean.getDetail().status == 0 && !TextUtils.isEmpty(skillsBean.getDetail().content)) {
                verify_fail.setVisibility(View.VISIBLE);
            }
            ThemeChooseActivity.themeBean.setContent(skillsBean.getDetail().content);
            ThemeChooseActivity.themeBean.setTime(skillsBean.getTime());
            theme_name.setText(ThemeChooseActivity.themeBean.getName());
            // Tags are cleared on the skill and then through showTag, which also blanks
            // themeBean's tags and names and shows the tag placeholder.
            skillsBean.getTags().clear();
            showTag(skillsBean.getTags());
        }
    }

    /**
     * Turns the comma-separated time codes into schedule chips: "1" is morning, "2" afternoon and
     * "3" evening, and any other code is skipped. For example, "1,3" gives two chips, while an
     * empty time shows the placeholder.
     */
    private void showSchedule() {
        if (TextUtils.isEmpty(ThemeChooseActivity.themeBean.getTime())) {
            theme_schedule_tips.setVisibility(View.VISIBLE);
            flowTagLayoutSchedule.setVisibility(View.GONE);
        } else {
            theme_schedule_tips.setVisibility(View.GONE);
            flowTagLayoutSchedule.setVisibility(View.VISIBLE);
            String[] times = ThemeChooseActivity.themeBean.getTime().split(",");
            // Each chip is a CatalogTagsBean.Tag, so the same label adapter used for tags can draw
            // it.
            List<CatalogTagsBean.Tag> tags = new ArrayList<>(times.length);
            for (int i = 0; i < times.length; i++) {
                if ("1".equals(times[i])) {
                    tags.add(new CatalogTagsBean().new Tag());
                    tags.get(tags.size() - 1).setId("1");
                    tags.get(tags.size() - 1).setName("早上");
                } else if ("2".equals(times[i])) {
                    tags.add(new CatalogTagsBean().new Tag());
                    tags.get(tags.size() - 1).setId("2");
                    tags.get(tags.size() - 1).setName("下午");
                } else if ("3".equals(times[i])) {
                    tags.add(new CatalogTagsBean().new Tag());
                    tags.get(tags.size() - 1).setId("3");
                    tags.get(tags.size() - 1).setName("晚上");
                }
            }

            UserLabelAdapter adapterLabel = new UserLabelAdapter<>(ThemeIntroduceActivity.this, tags, 1);
            flowTagLayoutSchedule.setAdapter(adapterLabel);
            adapterLabel.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initDataBeforeComponents, so the subscribers stop receiving
        // events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * imageStatus, isModify and draggableItemView are written by pickImage and read in
     * onActivityResult request 2, so pickImage must run before the picker's result arrives.
     */
    private int imageStatus;
    private boolean isModify;
    private DraggableItemView draggableItemView;

    /**
     * 开始上传图片到七牛中
     */
    private void uploadImage(String imagePath, int status) {
        // Shows progress in the target slot, then uploads through UpLoadUtils.QNput. When the
        // callback returns a non-empty URL it fills that same slot; otherwise it shows an error
        // toast.
        dragSquare.showProgressView(status, isModify);
        UpLoadUtils.getInstance().QNput(imagePath, (result, imageUrl, code) -> {
            closeProgressDialog();
            if (StringUtils.isNotNullOrEmpty(imageUrl))
                dragSquare.fillItemImage(status, result, imageUrl, code, isModify, true, false);
            else
                ToastManager.showLongToast( "图片上传出错，请重新选择");
        });
    }

    /**
     * Stores the slot, modify flag and grid item for the later result, then opens the picker with
     * request code 2. The photo path extra is "user_" plus the slot number, for example "user_2".
     */
    public void pickImage(int imageStatus, boolean isModify, boolean isDelete, DraggableItemView draggableItemView) {
        this.imageStatus = imageStatus;
        this.isModify = isModify;
        this.draggableItemView = draggableItemView;
        Intent intent = new Intent(this, SelectPicPopupActivity.class);
        intent.putExtra("IntentPhotoPath", "user_" + imageStatus);
        intent.putExtra("ISDELETE", isDelete);
        intent.putExtra("photo_type", SelectPicPopupActivity.SKILL_PHOTO);
        //此处开启activity后需要在OnActivityResult中接受返回值
        startActivityForResult(intent, 2);
    }

    /**
     * Searches all topics' skills for the id in skillId and breaks out of both loops at the first
     * match. initView then returns without changes when nothing matched.
     */
    @Override
    public void onUserInfoSuccess(UserInfo info) {
        for (int i = 0; i < info.getRent().getTopics().size(); i++) {
            for (int j = 0; j < info.getRent().getTopics().get(i).getSkills().size(); j++) {
                if (info.getRent().getTopics().get(i).getSkills().get(j).getId().equals(skillId)) {
                    skillsBean = info.getRent().getTopics().get(i).getSkills().get(j);
                    break;
                }
            }
            if (skillsBean != null) {
                break;
            }
        }
        initView();
    }

    /**
     * A failed user-info load only shows a toast, so the screen stays in its empty new-theme
     * state.
     */
    @Override
    public void onUserInfoError(String error) {
        ToastManager.showShortToast(error);
    }
}
