/*
 * Report screen: the user picks one of eight reasons, attaches pictures and submits from the
 * title-bar confirm button. The chosen reason is held in selecetIndex, with 1 to 7 for preset
 * reasons and 8 for free text. Its text is held in mContent, and both change only through onClick
 * and updateCheckContent. Picture URLs live in mFileList, which backs the grid adapter. Tapping a
 * cell opens SelectPicPopupActivity, and onActivityResult then either uploads the chosen file and
 * inserts its URL, or removes the tapped cell. Submission passes the ids read from the intent to
 * UserModel.reportIllegal2.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MultiPicAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ReportFragmentActivity extends BaseFragmentActivity {
    private ImageView mIvContent1, mIvContent2, mIvContent3, mIvContent4, mIvContent5, mIvContent6, mIvContent7, mIvContentOther;
    private boolean isSelectTop, isSelectMiddle, isSelectBottom;
    private View mLayoutInputContent;
    // 举报内容选择
    private int selecetIndex = 1;
    /**
     * Text that is sent as the report reason. For option 8 it is empty until submit reads the
     * input field.
     */
    private String mContent = "";
    private EditText mEtInput;
    private TextView mTvLengthChange;
    private TextView mTvAddPic;
    private View mLayoutAddPic;
    private GridView mMyGridView;
    private MultiPicAdapter mMultiAdapter;
    /**
     * Uploaded picture URLs followed by one null placeholder cell. New URLs are inserted at index
     * 0, ahead of the placeholder, and the adapter is notified after each change.
     */
    private List<String> mFileList = new ArrayList<>();

    /**
     * Grid position of the last tapped cell. onActivityResult removes this index when the picker
     * reports a delete.
     */
    private int mPosition = 0;
    private String mTargetId, mMid;
    private boolean isMoment;
    private String mRid;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_report);
        setTitleBarView(true, "举报", true);
    }

    @Override
    protected void findViewById() {
        mIvContent1 = (ImageView) findViewById(R.id.iv_report_content1);
        mIvContent2 = (ImageView) findViewById(R.id.iv_report_content2);
        mIvContent3 = (ImageView) findViewById(R.id.iv_report_content3);
        mIvContent4 = (ImageView) findViewById(R.id.iv_report_content4);
        mIvContent5 = (ImageView) findViewById(R.id.iv_report_content5);
        mIvContent6 = (ImageView) findViewById(R.id.iv_report_content6);
        mIvContent7 = (ImageView) findViewById(R.id.iv_report_content7);
        mIvContentOther = (ImageView) findViewById(R.id.iv_report_content_other);
        mLayoutInputContent = findViewById(R.id.layout_input_content);
        mEtInput = (EditText) findViewById(R.id.et_input_report_content);
        mTvLengthChange = (TextView) findViewById(R.id.tv_text_length);
        mTvAddPic = (TextView) findViewById(R.id.tv_add_pic);
        mTvAddPic.setOnClickListener(this);
        mLayoutAddPic = findViewById(R.id.layout_add_pic);

        mMyGridView = (GridView) findViewById(R.id.myGridView_report);
    }

    @Override
    protected void initData() {
        // These four extras are passed unchanged to reportIllegal2. IS_MOMENT defaults to false
        // when absent.
        mTargetId = getIntent().getStringExtra("targetId");
        mMid = getIntent().getStringExtra("MMD_ID");
        mRid = getIntent().getStringExtra("REPLY_ID");
        isMoment = getIntent().getBooleanExtra("IS_MOMENT", false);
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);

        // Matches the default selecetIndex of 1, so submitting without touching a row reports
        // reason 1.
        mContent = getString(R.string.s_tip_content1);

        // The null entry is the empty "add picture" cell. Its click opens the picker without the
        // delete option.
        mFileList.add(null);
        mMultiAdapter = new MultiPicAdapter(this, mFileList);
        mMyGridView.setAdapter(mMultiAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_report_layout1).setOnClickListener(this);
        findViewById(R.id.rl_report_layout2).setOnClickListener(this);
        findViewById(R.id.rl_report_layout3).setOnClickListener(this);
        findViewById(R.id.rl_report_layout4).setOnClickListener(this);
        findViewById(R.id.rl_report_layout5).setOnClickListener(this);
        findViewById(R.id.rl_report_layout6).setOnClickListener(this);
        findViewById(R.id.rl_report_layout7).setOnClickListener(this);
        findViewById(R.id.rl_report_layout_other).setOnClickListener(this);

        Utils.lengthFilter(this, mEtInput, mTvLengthChange, 100, false);


        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mPosition = position;

                // A null or empty item means the placeholder cell, so ISDELETE is false. A cell
                // holding a URL lets the picker offer delete.
                String default_photo = (String) parent.getAdapter().getItem(position);
                Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
                intent.putExtra("CAN_CROP", false);
                // Each cell gets its own path key, e.g. "report_2" for position 2. The result is
                // read back under the same key.
                intent.putExtra("IntentPhotoPath", "report_" + position);
                if (TextUtils.isEmpty(default_photo)) {
                    intent.putExtra("ISDELETE", false);
                } else {
                    intent.putExtra("ISDELETE", true);
                }
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each row returns early if it is already selected. Otherwise it stores its index and
            // redraws the markers through updateCheckContent.
            case R.id.rl_report_layout1:
                if (selecetIndex == 1) {
                    break;
                }
                selecetIndex = 1;
                updateCheckContent();
                break;
            case R.id.rl_report_layout2:
                if (selecetIndex == 2) {
                    break;
                }
                selecetIndex = 2;
                updateCheckContent();
                break;
            case R.id.rl_report_layout3:
                if (selecetIndex == 3) {
                    break;
                }
                selecetIndex = 3;
                updateCheckContent();
                break;
            case R.id.rl_report_layout4:
                if (selecetIndex == 4) {
                    break;
                }
                selecetIndex = 4;
                updateCheckContent();
                break;
            case R.id.rl_report_layout5:
                if (selecetIndex == 5) {
                    break;
                }
                selecetIndex = 5;
                updateCheckContent();
                break;
            case R.id.rl_report_layout6:
                if (selecetIndex == 6) {
                    break;
                }
                selecetIndex = 6;
                updateCheckContent();
                break;
            case R.id.rl_report_layout7:
                if (selecetIndex == 7) {
                    break;
                }
                selecetIndex = 7;
                updateCheckContent();
                break;
            case R.id.rl_report_layout_other:
                if (selecetIndex == 8) {
                    break;
                }
                selecetIndex = 8;
                updateCheckContent();

                break;
            case R.id.img_right:
                // For the "other" option the typed text replaces mContent, trimmed, so
                // whitespace-only input counts as empty.
                if (selecetIndex == 8) {
                    mContent = mEtInput.getText().toString().trim();
                }
                if (TextUtils.isEmpty(mContent)) {
                    ToastManager.showLongToast("举报的内容不能为空");
                    return;
                }
                // At least one picture is required. Uploads go in at index 0 and the placeholder
                // is null, so a non-empty first entry means at least one upload succeeded.
                if (mFileList != null && mFileList.size() > 0 && StringUtils.isNotNullOrEmpty(mFileList.get(0))) {
                    UserModel.reportIllegal2(isMoment, mTargetId, mMid, mRid, mContent, mFileList, new JavaBeanResponseCallback<AddBlackBean>() {
                        @Override
                        public void requestSuccess(AddBlackBean result) {
                            // Success is judged by a non-null data field, and only success closes
                            // the screen. Otherwise the server's error message is shown if
                            // present, or else a generic failure toast.
                            if (result != null) {
                                if (result.getData() != null) {
                                    ToastManager.showLongToast("谢谢您的举报，我们将在2个工作日解决!");
                                    finish();
                                } else {
                                    if (result.getError() != null) {
                                        ToastManager.showLongToast(result.getError().getMessage());
                                    } else {
                                        ToastManager.showLongToast("举报失败");
                                    }
                                }
                            } else {
                                ToastManager.showLongToast("举报失败");
                            }
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            // Any Volley failure gets the same network-error toast, and the screen
                            // stays open for a retry.
                            ToastManager.showLongToast("网络连接异常，举报失败");
                        }
                    });

                } else {
                    ToastManager.showLongToast("请至少上传一张举报图片");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a JSON-style array of quoted URLs from mFileList and stops at the first null or empty
     * entry. For example, ["a", "b", null] gives ["a","b"], and a placeholder-only list gives [].
     */
    private String getPhotos() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < mFileList.size(); i++) {
            if (!TextUtils.isEmpty(mFileList.get(i))) {
                sb.append("\"");
                sb.append(mFileList.get(i));
                sb.append("\"");
                sb.append(",");
            } else {
                break;
            }

        }
        String str = sb.toString();

        // Drops the comma the loop leaves after the last URL. An empty result has none, so it
        // stays "[".
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        str += "]";
        return str;
    }

    /**
     * Loads the drawable and sets its bounds to its minimum width and height, so it has a size
     * before it is drawn.
     */
    private Drawable getDrawableIcon(int rId) {
        Drawable drawable = getResources().getDrawable(rId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Resets all eight markers to unchecked and hides the free-text area. It then checks the
     * marker for selecetIndex and loads that row's preset string into mContent. Option 8 instead
     * clears mContent and shows the input, whose text is read at submit time.
     */
    private void updateCheckContent() {
        mIvContent1.setImageResource(R.mipmap.reg_oval);
        mIvContent2.setImageResource(R.mipmap.reg_oval);
        mIvContent3.setImageResource(R.mipmap.reg_oval);
        mIvContent4.setImageResource(R.mipmap.reg_oval);
        mIvContent5.setImageResource(R.mipmap.reg_oval);
        mIvContent6.setImageResource(R.mipmap.reg_oval);
        mIvContent7.setImageResource(R.mipmap.reg_oval);
        mIvContentOther.setImageResource(R.mipmap.reg_oval);
        mLayoutInputContent.setVisibility(View.GONE);
        switch (selecetIndex) {
            case 1:
                mIvContent1.setImageResource(R.mipmap.reg_check);
                mContent = getString(R.string.s_tip_content1);
                break;
            case 2:
                mIvContent2.setImageResource(R.mipmap.reg_check);
                mContent = getString(R.string.s_tip_content2);
                break;
            case 3:
                mIvContent3.setImageResource(R.mipmap.reg_check);
                mContent = getString(R.string.s_tip_content3);
                break;
            case 4:
                mIvContent4.setImageResource(R.mipmap.reg_check);
                mContent = getString(R.string.s_tip_content4);
                break;
            case 5:
                mIvContent5.setImageResource(R.mipmap.reg_check);
                mContent = getString(R.string.s_tip_content5);
                break;
            case 6:
                mIvContent6.setImageResource(R.mipmap.reg_check);
                mContent = getString(R.string.s_tip_content6);
                break;
            case 7:
                mIvContent7.setImageResource(R.mipmap.reg_check);
                mContent = getString(R.string.s_tip_content7);
                break;
            case 8:
                mIvContentOther.setImageResource(R.mipmap.reg_check);
                mContent = "";
                mLayoutInputContent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {// 选择举报图片
            // Delete is handled before the null-data check, so it works even without a
            // returned intent. It removes the entry that was tapped.
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE_DELETE) {// 删除
                // mPosition was set by the grid click that opened the picker, so the removed entry
                // is the tapped cell.
                mFileList.remove(mPosition);
                if (mMultiAdapter != null) {
                    mMultiAdapter.notifyDataSetChanged();
                }
                return;
            }
            // A cancelled picker can return no intent; nothing changes in that case.
            if (data == null) {
                return;
            }
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE) {

                // The picker returns the chosen local file path under the same IntentPhotoPath key
                // that was sent.
                String photoPath = data.getExtras().get("IntentPhotoPath").toString();

                // The dialog is closed in the upload callback whether the URL came back or not.
                showProgressDialog(null);

                // Uploads the local file and calls back with its remote URL. An empty URL is
                // treated as a failed save, and the list stays unchanged.
                UpLoadUtils.getInstance().QNput(photoPath, new UpLoadUtils.OnUpCompletionHandler() {
                    @Override
                    public void onUpCompletion(String key, String url, int code) {
                        LogUtil.e("图片地址>>", url);
                        closeProgressDialog();
                        if (TextUtils.isEmpty(url)) {
                            ToastManager.showLongToast("图片保存失败");
                        } else {
                            // Inserting at index 0 puts the newest picture first and keeps the
                            // null placeholder last.
                            mFileList.add(0, url);
                            if (mMultiAdapter != null) {
                                mMultiAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
            }
        }
    }
}
