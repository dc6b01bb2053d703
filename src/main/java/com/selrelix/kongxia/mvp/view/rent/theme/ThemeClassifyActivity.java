/*
 * Shows a paged list of users under one skill catalog, whose id, title and summary arrive as
 * intent extras, and offers a title-bar action chosen by the logged-in user's rent status.
 * initComponents wires the XRecyclerView so that pull-to-refresh resets pageIndex to 0, load-more
 * raises it, and both call getData2. getData2 fetches that page for catalogId and merges it into
 * listData, the list handed to the adapter. pageIndex is the state shared between the loading
 * listener and the request callbacks, so a failed load-more takes it back. The title-bar action
 * can open the apply web page behind a location-permission check, start face verification, open
 * registration, open skill management or open the privacy settings page.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.adapter.theme.ThemeClassifyAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.bean.SkillUserBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

public class ThemeClassifyActivity extends BaseViewActivityWithTitleBar {
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    /**
     * Backing list given to the adapter; it is cleared and appended in place and the adapter is
     * then notified, so each load reaches the screen without a new adapter.
     */
    private List<SkillUserBean.SkillUser> listData = new ArrayList<>();
    private ThemeClassifyAdapter adapter;
    private String catalogId;
    private String name;
    private String summary;
    /**
     * Zero-based page of the current request: 0 by default, set to 0 on refresh, raised by one on
     * load-more and lowered again when that request fails.
     */
    private int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_classify;
    }

    @Override
    protected void initDataBeforeComponents() {
        // Extras are read before initComponents because the title and the adapter use name and
        // summary; a missing extra leaves the field null.
        catalogId = getIntent().getStringExtra("catalogId");
        name = getIntent().getStringExtra("name");
        summary = getIntent().getStringExtra("summary");
    }

    @Override
    protected void initComponents() {
        txtTitle.setText(name);
        showBack();
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // Right-hand actions are offered only to a logged-in user whose info is loaded; otherwise
        // the title bar gets just the back button.
        if (RMApplication.isLogin() && loginUser != null) {
            // Status 0 offers becoming a talent; status 2 offers skill editing or making the
            // profile visible, picked by isShow(); any other status adds no right-hand action.
            if (loginUser.getRent().getStatus() == 0) {
                setTxtRight(R.string.to_be_talent, view -> {
                    final UserIdentifyUtils utils = new UserIdentifyUtils(this);
                    // Verified users go to the apply page; level 1 needs face verification; others finish registration first
                    if ((loginUser.getAvatar_manual_status() == 1 && utils.getCurUserPermissionLevel() > 1) || utils.getCurUserPermissionLevel() == 3) {
                        // Example: level 2 with avatar status 1 passes this test, while level 2
                        // with avatar status 0 fails it, is not level 1, and goes to registration
                        // below. The apply page opens only once location permission is granted.
                        PermissionUtils.getInstance().checkLocationPermission(ThemeClassifyActivity.this, (List<String> permissions) -> {
                            Intent intent = new Intent();
                            intent.setClass(ThemeClassifyActivity.this, RentMeWebViewFull.class);
                            intent.putExtra("WEB_URL", "http://static.rentapp.example/rent/apply.html?value2=skill_recommend");
                            startActivity(intent);

                        }, (List<String> deniedPermissions) -> {
                            // On denial, a toast asks for location if Android would still show a
                            // rationale; if the permission is permanently denied, a dialog
                            // explains why it is needed; otherwise nothing is shown.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(ThemeClassifyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                ToastManager.showShortToast("请先打开定位");
                            } else if (AndPermission.hasAlwaysDeniedPermission(ThemeClassifyActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                                String per = "以下权限\n" + Permission.transformText(ThemeClassifyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                                PermissionSetting setting = new PermissionSetting(ThemeClassifyActivity.this);
                                setting.showVideoSetting(per);
                            }
                        });
                    } else if (utils.getCurUserPermissionLevel() == 1) {
                        Intent intent = new Intent(ThemeClassifyActivity.this, FaceLivenessExpActivity.class);
                        intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
                        intent.putExtra("TO_THEME_CHOOSE_FACE", true);
                        startActivityForResult(intent, 1610);
                    } else {
                        Intent intent = new Intent(ThemeClassifyActivity.this, RegisterThreeFragmentActivity.class);
                        intent.putExtra("TO_THEME_CHOOSE", true);
                        startActivity(intent);
                    }
                });
            } else if (loginUser.getRent().getStatus() == 2) {
                if (loginUser.getRent().isShow()) {
                    setTxtRight(R.string.perfect_skills, view -> ThemeManageActivity.startNewActivty(ThemeClassifyActivity.this));
                } else {
                    setTxtRight(R.string.to_show, view -> {
                        Intent intent = new Intent(ThemeClassifyActivity.this, SecretFragmentActivity.class);
                        startActivity(intent);
                    });
                }
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The listener must be set before refresh() at the end of this method, which starts the
        // first load through onRefresh.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getData2();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request so getData2 asks for the next one;
                // requestError undoes this on failure.
                pageIndex++;
                getData2();
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The default offsets are overwritten, leaving only a 10dp gap below each row.
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 0;
                outRect.bottom = PixelUtils.dp2px(ThemeClassifyActivity.this, 10.0F);
                outRect.left = 0;
                outRect.right = 0;
            }
        });
        adapter = new ThemeClassifyAdapter(this, listData, name, summary);
        recyclerView.setAdapter(adapter);

        // The dialog is closed in both getData2 callbacks, so the first load dismisses it whether
        // it succeeds or fails.
        showProgressDialog(null);
        recyclerView.refresh();
    }

    private void getData(final String sortValue) {
        ThemeModel.getThemeModel().getUserList(catalogId, sortValue, new JavaBeanResponseCallback<SkillUserBean>() {
            @Override
            public void requestSuccess(SkillUserBean data) {
                closeProgressDialog();
                if (TextUtils.isEmpty(sortValue)) {
                    listData.clear();
                }
                if (data != null) {
                    if (data.getError() == null) {
                        listData.addAll(data.getData());
                        if (data.getData().size() == 0) {
                            recyclerView.setNoMore(true);
                        } else {
                            recyclerView.setNoMore(false);
                        }
                    } else {
                        ToastManager.showShortToast(data.getError().getMessage());
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error));
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * Requests page pageIndex for catalogId; both callbacks read pageIndex when they run, not when
     * the request was sent.
     */
    private void getData2() {
        ThemeModel.getThemeModel().getUnderSkill(catalogId, pageIndex, new JavaBeanResponseCallback<SkillUserBean>() {
            @Override
            public void requestSuccess(SkillUserBean data) {
                closeProgressDialog();
                // Only a page-0 result replaces the list; later pages are appended. Example: a
                // refresh clears the list and adds page 0's rows, then load-more adds page 1's
                // rows after them.
                if (pageIndex == 0)
                    listData.clear();
                // Both indicators are stopped before the data is checked, so they end even when
                // the response is null or carries an error.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                if (data != null) {
                    if (data.getError() == null) {
                        listData.addAll(data.getData());
                        // An empty page marks the end and stops further load-more; a non-empty
                        // page turns load-more back on, for example after a refresh.
                        if (data.getData().size() == 0) {
                            recyclerView.setNoMore(true);
                        } else {
                            recyclerView.setNoMore(false);
                        }
                    } else {
                        // On a server error the rows already held stay (for page 0 they were
                        // cleared above, so none remain), and pageIndex is left as it is.
                        ToastManager.showShortToast(data.getError().getMessage());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestError(VolleyError error) {
                // On a network error the list is kept and a failed load-more page is taken back.
                if (pageIndex > 0)
                    pageIndex--;
                closeProgressDialog();
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error));
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the same location-checked jump to the apply page as the title-bar action, but only
        // for request code 21 with RESULT_OK and a TO_EDIT_SKILL extra set to true; any other
        // result is ignored.
        if (resultCode == RESULT_OK && requestCode == 21) {
            if (data != null && data.getBooleanExtra("TO_EDIT_SKILL", false)) {
                PermissionUtils.getInstance().checkLocationPermission(ThemeClassifyActivity.this, (List<String> permissions) -> {
                    Intent intent = new Intent();
                    intent.setClass(this, RentMeWebViewFull.class);
                    intent.putExtra("WEB_URL", "http://static.rentapp.example/rent/apply.html?value2=skill_recommend");
                    startActivity(intent);

                }, (List<String> deniedPermissions) -> {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ThemeClassifyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ToastManager.showShortToast("请先打开定位");
                    } else if (AndPermission.hasAlwaysDeniedPermission(ThemeClassifyActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                        String per = "以下权限\n" + Permission.transformText(ThemeClassifyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                        PermissionSetting setting = new PermissionSetting(ThemeClassifyActivity.this);
                        setting.showVideoSetting(per);
                    }
                });
            }
        }
    }
}
