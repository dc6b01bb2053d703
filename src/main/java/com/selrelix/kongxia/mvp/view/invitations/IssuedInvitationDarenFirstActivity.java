/*
 * First step of publishing a skill invitation. It shows the chosen skill, takes an introduction of
 * up to wordLimit characters and up to three pictures, then passes them with the PublishTaskBean
 * to IssuedInvitationDarenSecondActivity. initDataBeforeComponents reads the intent extras and
 * builds the picture list. initComponents then fills the skill views and attaches the text
 * watcher. picList holds picture paths, plus an empty string as the trailing add slot while fewer
 * than three are set. A picture tap saves its slot in currentIPicPosition and opens the picker
 * through the presenter, and onActivityResult edits picList at that slot. Results from the skill
 * chooser and the second step also arrive in onActivityResult.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AllSkillDarenActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.adapter.ImageWithAddAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.mvp.iview.IssuedInvitationMvpView;
import com.selrelix.kongxia.mvp.presenter.IssuedInvitationPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class IssuedInvitationDarenFirstActivity extends BaseViewActivityWithTitleBar implements IssuedInvitationMvpView {

    /**
     * Request code for the skill chooser, matched in onActivityResult.
     */
    protected static final int CHOOSE_SKILL = 1001;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.top_hint)
    TextView topHint;
    @BindView(R.id.ci_task_skill)
    CircularImage ciTaskSkill;
    @BindView(R.id.task)
    TextView tvTask;
    @BindView(R.id.ll_introduce)
    LinearLayout introduceLayout;
    @BindView(R.id.et_introduce)
    EditText etIntroduce;
    @BindView(R.id.tv_introduce_count)
    TextView introduceCount;
    @BindView(R.id.next)
    TextView tvNext;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Set from the extras and replaced whenever a new skill comes back from the chooser.
     */
    protected String skillAvatar;
    protected IssuedInvitationPresenter mPresenter;
    protected PublishTaskBean publishTaskBean = new PublishTaskBean();
    /**
     * Paths of the chosen pictures, with an empty string at the end as the add slot while there
     * are fewer than three.
     */
    protected ArrayList<String> picList = new ArrayList<>();
    private ImageWithAddAdapter mAdapter;
    private String skill;
    /**
     * Index of the slot last tapped; it decides which entry a picked or deleted picture affects,
     * and it is reset to 0 after each change.
     */
    private int currentIPicPosition;
    private int wordLimit = 200;

    @Override
    protected void initComponents() {
        showBack();
        initData();
        initListener();
    }

    @Override
    protected void initDataBeforeComponents() {
        // Created before the recycler view's click listener, which calls mPresenter.pickImage.
        mPresenter = new IssuedInvitationPresenter(this);
        setTxtTitle(getResources().getString(R.string.issued_invitation_daren_title));
        initBundle();
        initRecyclerView();
    }

    /**
     * Reads the keys skill, publishTask and skill_avatar; if there are no extras, the field
     * defaults stay in place.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            skill = bundle.getString("skill");
            publishTaskBean = (PublishTaskBean) bundle.getParcelable("publishTask");
            skillAvatar = bundle.getString("skill_avatar");
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Only the first call seeds the list, so picList starts as [""] and shows a single add
        // slot.
        if (mAdapter == null) {
            mAdapter = new ImageWithAddAdapter();
            picList.add("");
            mAdapter.addData(picList);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new ImageWithAddAdapter.OnclickListener() {
            @Override
            public void onClick(final int position, final String url) {
                // The picker opens only after photo permission is granted; a denial does nothing.
                PermissionUtils.getInstance().requestPermissionPhoto(IssuedInvitationDarenFirstActivity.this, new PermissionUtils.PermissionGranted() {
                    @Override
                    public void onAllow(List<String> allPermissions) {
                        currentIPicPosition = position;
                        // The empty add slot opens the picker with false, and an existing picture
                        // opens it with true.
                        if (TextUtils.isEmpty(url)) {
                            mPresenter.pickImage(IssuedInvitationDarenFirstActivity.this, false);
                        } else {
                            mPresenter.pickImage(IssuedInvitationDarenFirstActivity.this, true);

                        }
                    }
                }, new PermissionUtils.PermissionDenied() {
                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every item a 10 px gap on its left.
                outRect.left = 10;
            }
        });
    }

    private void initData() {
        tvTask.setText(skill);
        ImageLoadUtil.getInstance().loadImageWithUrl(IssuedInvitationDarenFirstActivity.this, ciTaskSkill, skillAvatar,
                R.mipmap.default_photo, R.mipmap.default_photo,
                ImageLoadUtil.ImageScaleType.centerCrop);
    }

    private void initListener() {
        etIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting 250 characters keeps the first 200. That setText fires this watcher
                // again, and the second pass finds 200 characters and skips truncation.
                if (etIntroduce.getText().length() > wordLimit) {
                    etIntroduce.setText(etIntroduce.getText().toString()
                            .substring(0, wordLimit));
                }
                // The bean always receives the text after truncation.
                publishTaskBean.setIntroduced(etIntroduce.getText().toString());
                // Moves the cursor back to the end, since replacing the text resets it.
                etIntroduce.setSelection(etIntroduce.getText().length());
                introduceCount.setText(etIntroduce.getText().length() + "/" + wordLimit);
                // The button colour mirrors checkIssue: yellow only when the trimmed text is
                // non-empty.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    tvNext.setBackgroundResource(R.drawable.bg_circle_yellow);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_circle_d8d8d8);
                }
            }
        });
    }

    @OnClick({R.id.next,  R.id.task_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                if (checkIssue()) {
                    Intent intent = new Intent(this, IssuedInvitationDarenSecondActivity.class);
                    // The list is sent as is, so with fewer than three pictures its last entry is
                    // the empty add slot.
                    intent.putStringArrayListExtra("pic_list", picList);
                    intent.putExtra("publishTask", publishTaskBean);
                    // Request code 1 is matched in onActivityResult so this step closes when the
                    // second step succeeds.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.task_layout:
                chooseSkill();
                break;
        }
    }

    private void chooseSkill() {
        Intent intent = new Intent(this, AllSkillDarenActivity.class);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("next_action_type", 1002);
        startActivityForResult(intent, CHOOSE_SKILL);
    }

    /**
     * Returns false and pulses the introduction box when the trimmed text is empty. The scale goes
     * from 1.0 to 1.1 about the centre over 200 ms, then one reverse repeat shrinks it back, 400
     * ms in total.
     */
    private boolean checkIssue() {
        boolean flag = true;
        ScaleAnimation animation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        if (TextUtils.isEmpty(etIntroduce.getText().toString().trim())) {
            flag = false;
            introduceLayout.startAnimation(animation);
        }
        return flag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issued_invitation_daren_first;
    }

    @Override
    public void issuedInvitationStatus() {

    }

    @Override
    public void publishSuccess(LMIssueBean result) {

    }

    @Override
    public void womanPublishSuccess(LMWomanIssueBean result) {
        closeProgressDialog();
        // The refresh broadcast goes out before the result is checked, so it is sent on the error
        // paths too.
        Intent intent = new Intent("action.pd.refresh");
        RMApplication.getContext().sendBroadcast(intent);
        if (result == null) {
            ToastManager.showLongToast("获取数据错误！");
        } else if (result.getError() != null) {
            ToastManager.showShortToast(result.getError().getMessage());
        } else {
            Intent mIntent = new Intent(this, AllInvitationDarenActivity.class);
            mIntent.putExtra("position", 1);
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void publishError() {
        closeProgressDialog();
        ToastManager.showLongToast("服务器连接错误！");
    }

    /**
     * Only the skill id goes into the bean; the name is only displayed and the avatar is kept in
     * skillAvatar. A null intent leaves everything unchanged.
     */
    private void setSkillContent(Intent intent) {
        if (intent != null) {
            String skillName = intent.getStringExtra("skill_name");
            String skillId = intent.getStringExtra("skill_id");
            skillAvatar = intent.getStringExtra("skill_avatar");
            ImageLoadUtil.getInstance().loadImageWithUrl(IssuedInvitationDarenFirstActivity.this, ciTaskSkill, skillAvatar,
                    R.mipmap.default_photo, R.mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType.centerCrop);
            publishTaskBean.setSkillId(skillId);
            tvTask.setText(skillName);
        }
    }

    /**
     * 本地添加图片
     *
     * @param filePath 图片地址
     */
    private void addImageByLocal(String filePath) {
        // Example of adding to the add slot at position 1 with ["a",""]: the "" is removed to give
        // ["a"]. Size 1 is not above 1, so the path is appended to give ["a","b"], and a new ""
        // follows to give ["a","b",""]. Replacing slot 0 instead gives ["c","b",""]. Filling the
        // third slot gives ["a","b","c"] with no add slot.
        if (picList == null) {
            picList = new ArrayList<>();
        }
        // The trailing add slot is dropped first so the index checks below count only real
        // pictures.
        if (TextUtils.isEmpty(picList.get(picList.size() - 1))) {
            picList.remove(picList.size() - 1);
        }
        if (currentIPicPosition >= 0) {
            if (picList.size() > currentIPicPosition) {
                picList.set(currentIPicPosition, filePath);
            } else {
                picList.add(filePath);
            }
        } else {
            picList.add(filePath);
        }
        if (picList.size() < 3) {
            picList.add("");
        }
        mAdapter.notifyDataSetChanged();
        currentIPicPosition = 0;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.GET_PICTURE) {

            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE_DELETE) {
                // Example: deleting slot 1 of ["a","b","c"] leaves ["a","c"]. The last entry is a
                // picture, so an add slot is appended to give ["a","c",""].
                picList.remove(currentIPicPosition);
                mAdapter.notifyDataSetChanged();
                if (picList.size() < 3) {
                    if (!TextUtils.isEmpty(picList.get((picList.size() - 1)))) {
                        picList.add("");
                    }
                }
                currentIPicPosition = 0;
            }

            // Returning here also skips the RESULT_OK switch below.
            if (data == null) {
                return;
            }
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE) {

                Bundle extras = data.getExtras();
                // The picked file's path arrives under the key IntentPhotoPath; an empty path
                // shows an error toast instead of changing the list.
                String imageLocalPath = extras.getString("IntentPhotoPath");
                if (!TextUtils.isEmpty(imageLocalPath)) {
                    addImageByLocal(imageLocalPath);
                } else {
                    ToastManager.showLongToast("图片上传出错，请重新选择");
                }

            }
        }
        // Checked independently of the GET_PICTURE block. Request 1 is the second step: when it
        // succeeds, this step also returns RESULT_OK and closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_SKILL:
                    // setSkillContent ignores a null intent, so a result without data leaves the
                    // skill unchanged.
                    setSkillContent(data);
                    break;
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
