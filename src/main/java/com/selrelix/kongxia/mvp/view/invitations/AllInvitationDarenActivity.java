/*
 * Shows the daren invitation list in one of two modes, chosen by the intent extra "position". Mode
 * 0 shows all activities, with the user's avatar and a text link that both open this same screen
 * in mode 1. Any other value shows the user's own activities, with a link to the notice settings
 * screen. The pager adapter is built with the same position. Tapping the publish image runs
 * checkStatus, which reads the cached login user's rent status. It then either opens the skill
 * picker through goAllSkill or shows a bottom dialog from showDialog that names the step still
 * missing.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AllSkillDarenActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.adapter.InvitationDarenPagerAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.fastrent.InvitationDarenSettingActivity;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;

public class AllInvitationDarenActivity extends AllInvitationActivity {

    /**
     * 0:全部 1：我的
     */
    private int position;
    /**
     * Assigned by the view binding class together with issuedImage; only mode 0 makes it visible
     * and clickable.
     */
    CircularImage avatarRight;
    ImageView issuedImage;
    /**
     * Loaded in initComponents; checkStatus returns without doing anything while this is null.
     */
    private UserInfo loginUser;
    /**
     * Single-entry title array passed to InvitationDarenPagerAdapter along with position.
     */
    protected String[] titleArray = {""};

    @Override
    protected void onResume() {
        super.onResume();
        RMApplication application = (RMApplication) getApplication();
        // The user is refreshed only when one was already loaded in initComponents; a null user
        // stays null here.
        if (loginUser != null)
            loginUser = application.getLoginUser();
    }

    @Override
    protected void initComponents() {
        // position is read before anything else, so the title, the right-side controls and
        // initViewPager all see the mode taken from the intent.
        initBundle();

        super.initComponents();
        refreshHintId = R.string.invitation_toast_hint_daren;
        tabLayout.setVisibility(View.GONE);
        // Same entry type value that checkStatus passes to goAllSkill on a successful check.
        entryType = 2;
        if (position == 0) {
            setTxtTitle(getResources().getString(R.string.all_activity));
        } else {
            setTxtTitle(getResources().getString(R.string.my_activity));
        }
        loginUser = ((RMApplication) getApplication()).getLoginUser();
        // Mode 0 fills the right side with the avatar and a text link; every other position value
        // takes the else branch.
        if (position == 0) {
            if (loginUser != null) {
                String url = loginUser.getAvatar();
                // while the avatar is under manual review, show the previous one
                if (loginUser.getAvatar_manual_status() == 1
                        && !TextUtils.isEmpty(loginUser.getOld_avatar())) {
                    url = loginUser.getOld_avatar();
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(this, avatarRight, url, R.mipmap.default_photo
                        , R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }
            txtRight.setText(R.string.my_activity);
            // The avatar and the text link start identical intents with position 1, which opens a
            // new instance of this screen in "mine" mode.
            avatarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AllInvitationDarenActivity.this, AllInvitationDarenActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
            });
            avatarRight.setVisibility(View.VISIBLE);
            txtRight.setVisibility(View.VISIBLE);

            txtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AllInvitationDarenActivity.this, AllInvitationDarenActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
            });
        } else {
            // The "mine" mode replaces the right-side controls with a single settings link.
            setTxtRight(R.string.activity_notice_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AllInvitationDarenActivity.this, InvitationDarenSettingActivity.class));
                }
            });
        }
        // The publish image is wired in both modes, so the status checks in checkStatus guard
        // publishing from either list.
        issuedImage.setOnClickListener(v -> checkStatus());
    }

    /**
     * When there are no extras, position keeps its default of 0, so the screen opens in "all"
     * mode; a bundle without the key also yields 0.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_invitation_daren;
    }

    @Override
    protected void initDataBeforeComponents() {
    }

    @Override
    protected void initViewPager() {
        // The adapter receives position, so the same pager shows different content in the two
        // modes.
        adapter = new InvitationDarenPagerAdapter(getSupportFragmentManager(), titleArray, position);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void addRightButton() {
    }

    @Override
    protected void goAllSkill(int entryType) {
        // Started for a result with request code CHOOSE_SKILL_CANCEL. It carries the inherited
        // publishTaskBean and the given entry type.
        Intent intent = new Intent(this, AllSkillDarenActivity.class);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("entryType", entryType);
        startActivityForResult(intent, CHOOSE_SKILL_CANCEL);
    }

    private void checkStatus() {

        // Returns early when FaceUtils.isBan() is true, before the user or any status is looked
        // at.
        if (FaceUtils.isBan()) return;

        if (loginUser == null) return;
        // Each rent status value leads to one outcome. 0 offers the apply flow. 1 checks the
        // avatar. 2 checks visibility. 3 shows a toast. Any other value does nothing. For example,
        // status 2 with isShow() true is the only path that reaches goAllSkill(2).
        int status = loginUser.getRent().getStatus();
        if (status == 0) {
            showDialog(true, "达人才能发布活动哦，您当前非达人身份。去申请成为达人，就可以发布活动啦",
                    "去申请", new DialogOnClickListener() {
                        @Override
                        public void right() {
                            // Sends an app-wide broadcast and closes this screen, so the user
                            // lands wherever the receiver of that action sends them.
                            Intent intent = new Intent("action.go.home.user");
                            RMApplication.getContext().sendBroadcast(intent);
                            finish();
                        }
                    });
        } else if (status == 1) {
            // A manual avatar review in progress gets an information-only dialog whose right
            // button just dismisses; without a review, the user is sent to upload an avatar.
            if (loginUser.getAvatar_manual_status() == 1) {
                showDialog(true, "头像正在人工审核中，暂不可发布活动，请等待审核结果", "知道了", new DialogOnClickListener() {
                    @Override
                    public void right() {
                    }
                });
            } else {
                showDialog(true, "您未上传本人正脸五官清晰照，暂不可发布活动", "去上传", new DialogOnClickListener() {
                    @Override
                    public void right() {
                        Intent intent = new Intent(AllInvitationDarenActivity.this, RegisterThreeFragmentActivity.class);
                        // come_from carries this class's simple name so the upload screen can tell
                        // where it was opened from.
                        intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                        intent.putExtra("come_from", AllInvitationDarenActivity.this.getClass().getSimpleName());
                        startActivity(intent);
                    }
                });
            }
        } else if (status == 2) {
            // A status 2 user who is hidden is sent to the privacy settings first; only a visible
            // one may pick a skill.
            if (!loginUser.getRent().isShow()) {
                showDialog(true, "达人才能发布活动哦，您已隐身，上架后就可以发布活动了",
                        "去关闭隐身", new DialogOnClickListener() {
                            @Override
                            public void right() {
                                Intent intent = new Intent(AllInvitationDarenActivity.this, SecretFragmentActivity.class);
                                startActivity(intent);
                            }
                        });
            } else {
                goAllSkill(2);
            }
        } else if (status == 3) {
            ToastManager.showShortToast("你已被系统下架暂不可发布");
        }
    }

    /**
     * Builds a bottom-styled dialog from dialog_daren_invitation_publish. The left button and the
     * close icon only dismiss it. The right button shows rightTxt and runs the listener. isHasLeft
     * false hides the left button, though every call here passes true.
     */
    private void showDialog(boolean isHasLeft, String title, String rightTxt, DialogOnClickListener listener) {
        final Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(this, R.layout.dialog_daren_invitation_publish, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_content);
        tv_title.setText(title);
        view.findViewById(R.id.tv_left).setOnClickListener(v -> dialog.dismiss());
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setText(rightTxt);
        // The dialog is dismissed before the callback runs, so a callback that calls finish(), as
        // the status 0 one does, leaves no dialog showing.
        tv_right.setOnClickListener(v -> {
            dialog.dismiss();
            listener.right();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        if (!isHasLeft) {
            view.findViewById(R.id.tv_left).setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Callback for the dialog's right button only; the other buttons never call it.
     */
    private interface DialogOnClickListener {

        void right();
    }
}
