/*
 * Shows the logged-in user's tyrant ranking screen, which has a title, a list of tip rows and a
 * ranking list. initDataBeforeComponents sets up the title bar, reads the no_exit_ranking flag,
 * builds the list and creates the presenter. initComponents then asks the presenter for the
 * current user's ranking detail and shows a loading dialog. The presenter answers through
 * fillTyrantMyRankingDetailData, which hides the dialog, fills the tips, and shows either a single
 * no-ranking row for the user or the full list with the user's own entry marked. Avatar taps open
 * a profile screen, and chat taps pass goChat's ban and avatar checks before the say-hi flow.
 */
package com.selrelix.kongxia.mvp.view.tyrant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.adapter.TyrantRankingAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.bean.TyranRankingbean;
import com.selrelix.kongxia.model.bean.TyrantRankingMyDetailBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.TyrantMyRankingDetailMvpView;
import com.selrelix.kongxia.mvp.presenter.TyranMyRankingDetailPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.view.TipView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TyrantMyRankingDetailActivity extends BaseViewActivityWithTitleBar implements TyrantMyRankingDetailMvpView {

    /**
     * Assigned by TyrantMyRankingDetailActivity_ViewBinding; it must be set before
     * initRecyclerview runs, because that method dereferences it.
     */
    XRecyclerView mRecyclerView;
    LinearLayout tipLayout;
    TextView tipTitle;

    /**
     * Taken from the launch extra no_exit_ranking. When true, the response list is ignored and
     * only the user's own row is shown as unranked.
     */
    private boolean noExitRanking = false;
    private String uid;
    private TyranMyRankingDetailPresenter mPresenter;
    private TyrantRankingAdapter mAdapter;

    @Override
    protected void initComponents() {
        // uid stays null when no user is logged in, and it is then passed to the presenter as
        // null.
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        // mPresenter is created in initDataBeforeComponents, so that step must have run before
        // this call.
        mPresenter.getMyRankingDetail(uid);
        showLoadingDialog();
    }

    @Override
    protected void initDataBeforeComponents() {
        setTxtTitle(getResources().getString(R.string.my_ranking));
        showBack();
        initBundle();
        initRecyclerview();
        mPresenter = new TyranMyRankingDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tyrant_my_ranking_detail;
    }

    @Override
    public void fillTyrantMyRankingDetailData(TyrantRankingMyDetailBean bean) {
        hideLoadingDialog();
        // The tip text and the result list are handled independently, so a response may fill only
        // the tips, only the list, both or neither.
        if (bean.getData() != null && bean.getData().getText() != null) {
            setupTipContent(bean.getData().getText());
        }
        if (bean.getData() != null && bean.getData().getResult() != null) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            if (userInfo != null) {
                // In no-ranking mode the list holds one new bean carrying just the logged-in user.
                // Returning here skips both the marking loop and the response's own list.
                if (noExitRanking) {
                    TyranRankingbean nullBean = new TyranRankingbean();
                    nullBean.setUserInfo(userInfo);
                    List<TyranRankingbean> list = new ArrayList<>();
                    list.add(nullBean);
                    mAdapter.setNoRanking(true);
                    mAdapter.addData(true, list);
                    return;
                }
                mAdapter.setNoRanking(false);
                // Every entry whose uid matches the logged-in user is passed to setMyRinking with
                // its ranking and list index, so with duplicates the last match is the latest
                // call. For example, if the user sits at index 4, setMyRinking(ranking, 4) is
                // called.
                for (int i = 0; i < bean.getData().getResult().size(); i++) {
                    if (bean.getData().getResult().get(i).getUserInfo().getUid().equals(userInfo.getUid())) {
                        mAdapter.setMyRinking(bean.getData().getResult().get(i).getRanking(), i);
                    }
                }
            }
            // Also reached when no user is logged in, and the list is then shown with no entry
            // marked.
            mAdapter.addData(true, bean.getData().getResult());
        }
    }

    private void initBundle() {
        // Extras may be absent, in which case noExitRanking keeps its false default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            noExitRanking = bundle.getBoolean("no_exit_ranking", false);
        }
    }

    private void initRecyclerview() {
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Loading more and pull-to-refresh are both off, so the list shows only the batch
        // delivered to fillTyrantMyRankingDetailData.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // The adapter is created only if none exists yet, and is then attached to the list.
        if (mAdapter == null) {
            mAdapter = new TyrantRankingAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setExcludeCount(0);
        mAdapter.setAvatarClickListener(new TyrantRankingAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(String userId) {
                // Opens the tapped user's detail screen and passes the id under USER_ID.
                Intent intent = new Intent(TyrantMyRankingDetailActivity.this, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", userId);
                startActivity(intent);
            }

            @Override
            public void onChat(boolean isLive, String userId, String serialNum) {
                // Chat taps go through goChat's checks instead of starting a chat directly.
                goChat(isLive, userId, serialNum);
            }
        });

    }

    /**
     * Adds one TipView per entry of text_arr under the title. Rows are appended without clearing
     * tipLayout, so each call adds more rows.
     */
    private void setupTipContent(TyrantRankingMyDetailBean.TyrantRankingListTextBean bean) {
        if (bean != null) {
            tipTitle.setText(bean.getTitle());
            if (bean.getText_arr() != null) {
                for (int i = 0; i < bean.getText_arr().size(); i++) {
                    TipView tipView = new TipView(this);
                    tipView.setupView(bean.getText_arr().get(i));
                    LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every row except the last gets a 2dp bottom margin. With three entries, rows
                    // 0 and 1 get it and row 2 does not.
                    if (i != bean.getText_arr().size() - 1) {
                        tipParams.setMargins(0, 0, 0, PixelUtils.dip2px(this, 2.0F));
                    }
                    tipView.setLayoutParams(tipParams);
                    tipLayout.addView(tipView);
                }
            }
        }
    }

    private void goChat(boolean isLive, final String userId, final String serial_num) {
        // Banned users get no chat flow at all.
        if (FaceUtils.isBan()) {
            return;
        }
        UserInfo info = RMApplication.getInstance().getLoginUser();
        // Live targets skip the photo and avatar checks entirely.
        if (isLive) {
            ChatUtils.getInstance().getSayHiDialogStatus(userId, serial_num);
            return;
        }

        // With no logged-in user or no original photos, no check is needed. Only the first photo's
        // face status counts, and status 1 or 2 sends the user through the avatar checks below.
        boolean needCheck = info != null && info.getOriginalPhotos() != null && !info.getOriginalPhotos().isEmpty() &&
                (info.getOriginalPhotos().get(0).getFaceDetectStatus() == 2 ||
                info.getOriginalPhotos().get(0).getFaceDetectStatus() == 1);
        //已认证用户
        if (needCheck) {
            // Avatar manual status 1 lets chat go ahead only when an old avatar is present.
            // Otherwise a notice dialog with empty click and cancel handlers is shown, and chat
            // does not start.
            if (info.getAvatar_manual_status() == 1) {
                if (TextUtils.isEmpty(info.getOld_avatar())) {
                    DialogUtils.createDialog(TyrantMyRankingDetailActivity.this, getString(R.string.mildly_tip),
                            getString(R.string.chat_permissions), "",
                            "知道了", true, new DialogUtils.OnDiaLogClickListener() {
                                @Override
                                public void onDiaLogClick(View v) {
                                }
                            }, new DialogUtils.OnDiaLogCancelClickListener() {
                                @Override
                                public void onDialogCancelClick(View v) {
                                }
                            });
                } else {
                    ChatUtils.getInstance().getSayHiDialogStatus(userId, serial_num);
                }
            } else { //未上传头像
                // Any other status shows a dialog whose confirm action opens
                // RegisterThreeFragmentActivity in JUST_AVATAR mode, with come_from set to this
                // activity's simple class name. Cancelling does nothing.
                DialogUtils.createDialog(TyrantMyRankingDetailActivity.this, getString(R.string.pd_chat_permissions),
                        "", "去上传", "取消", false,
                        new DialogUtils.OnDiaLogClickListener() {
                            @Override
                            public void onDiaLogClick(View v) {
                                Intent i = new Intent(TyrantMyRankingDetailActivity.this, RegisterThreeFragmentActivity.class);
                                i.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                                i.putExtra("come_from", TyrantMyRankingDetailActivity.this.getClass().getSimpleName());
                                TyrantMyRankingDetailActivity.this.startActivity(i);
                            }
                        },
                        new DialogUtils.OnDiaLogCancelClickListener() {
                            @Override
                            public void onDialogCancelClick(View v) {
                            }
                        }
                );
            }
        } else {
            //未认证无需校验
            ChatUtils.getInstance().getSayHiDialogStatus(userId, serial_num);
        }
    }


}
