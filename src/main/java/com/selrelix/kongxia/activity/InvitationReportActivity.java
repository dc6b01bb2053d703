/*
 * Lets the user report another user, choosing one of three preset reasons or typing their own,
 * with optional uploaded pictures. The extras userId, reportId, pid and pdgid select the target.
 * An empty pid routes the report to OrderModel.reportPdg with pdgid, and any other pid routes it
 * to reportPd with pid. Pictures live in mFileList, which backs the grid adapter. Tapping a cell
 * opens SelectPicPopupActivity for result, and onActivityResult either removes that entry or
 * uploads the chosen photo and inserts its URL at the front. Tapping the title bar's right image
 * sends the report, and a response message of "success" closes the screen.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InvitationReportActivity extends BaseFragmentActivity {
    private TextView mTvAddPic;
    private View mLayoutAddPic;
    private GridView mMyGridView;
    private MultiPicAdapter mMultiAdapter;
    /**
     * Holds the grid cell tapped last. It is needed because the picker's result does not carry the
     * position back, and onActivityResult removes the entry at this index.
     */
    private int mPosition;

    /**
     * Tags for the two report routes. initData overwrites type from pid, so the USER default only
     * holds before that runs.
     */
    private final int DAREN = 1001;
    private final int USER = 1002;

    private int type = USER;

    private ImageView mIvContent1;
    private ImageView mIvContent2;
    private ImageView mIvContent3;
    private ImageView mIvContentOther;
    private EditText mEtInput;
    private TextView mTvLengthChange;
    private View mLayoutInputContent;

    /**
     * Uses 1, 2 and 3 for the preset reasons and 8 for the free-text option. It starts at 1 to
     * match mContent, which initData sets to s_tip_content1.
     */
    private int selecetIndex = 1;
    /**
     * Holds the content sent with the report: a preset string for options 1 to 3, or the trimmed
     * input read at submit time for option 8.
     */
    private String mContent = "";

    /**
     * Holds uploaded picture URLs, newest first. The single null entry added in initData stays at
     * the end, because every upload is inserted at index 0.
     */
    private List<String> mFileList = new ArrayList<>();
    private String pdgid;
    private String pid;
    private String userId;
    private String reportId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_invitation_report);
        setTitleBarView(true, "举报", true);
    }

    @Override
    protected void findViewById() {
        mIvContent1 = (ImageView) findViewById(R.id.iv_report_content1);
        mIvContent2 = (ImageView) findViewById(R.id.iv_report_content2);
        mIvContent3 = (ImageView) findViewById(R.id.iv_report_content3);
        mIvContentOther = (ImageView) findViewById(R.id.iv_report_content_other);
        mLayoutInputContent = findViewById(R.id.layout_input_content);
        mEtInput = (EditText) findViewById(R.id.et_input_report_content);
        mTvLengthChange = (TextView) findViewById(R.id.tv_text_length);

        // 添加图片按钮
        mTvAddPic = (TextView) findViewById(R.id.tv_add_pic);
        // This activity's onClick has no case for this id, so such clicks are handled only by
        // super.onClick.
        mTvAddPic.setOnClickListener(this);
        // 添加图片布局
        mLayoutAddPic = findViewById(R.id.layout_add_pic);
        // 上传图片列表
        mMyGridView = (GridView) findViewById(R.id.myGridView_report);
    }

    @Override
    protected void initData() {
        // 获取举报参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            reportId = bundle.getString("reportId");
            pid = bundle.getString("pid");
            pdgid = bundle.getString("pdgid");
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing pid extra also selects DAREN.
        if (TextUtils.isEmpty(pid)) {
            type = DAREN;
        } else {
            type = USER;
        }

        imgTitleRight.setImageResource(R.mipmap.icon_confirm);

        mContent = getString(R.string.s_tip_content1);

        // 上传图片适配器
        mFileList.add(null);
        mMultiAdapter = new MultiPicAdapter(this, mFileList);
        mMyGridView.setAdapter(mMultiAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_report_layout1).setOnClickListener(this);
        findViewById(R.id.rl_report_layout2).setOnClickListener(this);
        findViewById(R.id.rl_report_layout3).setOnClickListener(this);
        findViewById(R.id.rl_report_layout_other).setOnClickListener(this);


        // Utils.lengthFilter is given the input, its counter view and a limit of 100.
        Utils.lengthFilter(this, mEtInput, mTvLengthChange, 100, false);

        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                mPosition = position;
                // A null entry opens the picker with ISDELETE false. Any URL opens it with
                // ISDELETE true.
                String urlPath = (String) parent.getAdapter().getItem(position);
                Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
                intent.putExtra("CAN_CROP", false);
                // Each cell gets its own photo path key, for example "report_2" for the third
                // cell.
                intent.putExtra("IntentPhotoPath", "report_" + position);
                if (TextUtils.isEmpty(urlPath)) {
                    intent.putExtra("ISDELETE", false);
                } else {
                    intent.putExtra("ISDELETE", true);
                }
                // Request code 1 is the one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_right:
                // The free-text content is read only now, so edits made after choosing option 8
                // are included. Trimming turns whitespace-only input into "", which the empty
                // check then rejects.
                if (selecetIndex == 8) {
                    mContent = mEtInput.getText().toString().trim();
                }

                if (TextUtils.isEmpty(mContent)) {
                    ToastManager.showLongToast("举报的内容不能为空");
                    return;
                }

                // Every mFileList entry goes in, in list order, except the null entry kept at
                // the end.
                JSONArray picsJson = new JSONArray();
                for (int i = 0; i < mFileList.size(); i++) {
                    if (mFileList.get(i) != null) {
                        picsJson.put(mFileList.get(i));
                    }
                }

                // The type set in initData decides which endpoint and target id are used.
                if (type == USER) {
                    reportUser(picsJson);
                } else {
                    reportDaren(picsJson);
                }

                break;
            case R.id.rl_report_layout1:
                // Tapping the option already selected does nothing, so the icons and input layout
                // are not reset.
                if (selecetIndex != 1) {
                    selecetIndex = 1;
                    updateCheckContent();
                }
                break;
            case R.id.rl_report_layout2:
                if (selecetIndex != 2) {
                    selecetIndex = 2;
                    updateCheckContent();
                }
                break;
            case R.id.rl_report_layout3:
                if (selecetIndex != 3) {
                    selecetIndex = 3;
                    updateCheckContent();
                }
                break;
            case R.id.rl_report_layout_other:
                if (selecetIndex != 8) {
                    selecetIndex = 8;
                    updateCheckContent();
                }
                break;
        }
    }

    private void reportUser(JSONArray vouchers) {
        // Pictures are sent as a JSON array string, for example ["url1","url2"], or "[]" when none
        // were added.
        OrderModel.getOrderModelInstance().reportPd(userId, reportId, pid, vouchers.toString(), mContent, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                // Only a message of "success" closes the screen. Within it, code 400 shows the
                // already-reported toast and any other code shows the success toast. Any other
                // message keeps the screen open.
                if ("success".equals(baseBean.getMsg())) {
                    if (baseBean.getCode() == 400) {
                        ToastManager.showShortToast("您已举报过");
                    } else {
                        ToastManager.showShortToast("举报成功");
                    }
                    finish();
                } else {
                    ToastManager.showShortToast("举报失败");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // On a Volley error its message is shown and the screen stays open, so the user
                // can submit again.
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    private void reportDaren(JSONArray vouchers) {
        // Matches reportUser except that it calls reportPdg and sends pdgid instead of pid.
        OrderModel.getOrderModelInstance().reportPdg(userId, reportId, pdgid, vouchers.toString(), mContent, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                if ("success".equals(baseBean.getMsg())) {
                    if (baseBean.getCode() == 400) {
                        ToastManager.showShortToast("您已举报过");
                    } else {
                        ToastManager.showShortToast("举报成功");
                    }
                    finish();
                } else {
                    ToastManager.showShortToast("举报失败");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    /**
     * First sets all four indicators to unchecked and hides the input area, then marks only the
     * selected one. An index other than 1, 2, 3 or 8 leaves every option unchecked and mContent
     * unchanged.
     */
    private void updateCheckContent() {
        mIvContent1.setImageResource(R.mipmap.reg_oval);
        mIvContent2.setImageResource(R.mipmap.reg_oval);
        mIvContent3.setImageResource(R.mipmap.reg_oval);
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
            case 8:
                mIvContentOther.setImageResource(R.mipmap.reg_check);
                // Cleared here because the actual text is taken from the input when the report is
                // submitted.
                mContent = "";
                mLayoutInputContent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1) {
            // SET_RESULTCODE_DELETE removes the tapped entry. It is handled before the null check
            // on data, since removing needs only mPosition.
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE_DELETE) {
                // Removes by index, so every later entry shifts down by one.
                mFileList.remove(mPosition);
                if (mMultiAdapter != null) {
                    mMultiAdapter.notifyDataSetChanged();
                }
                return;
            }

            if (data == null) {
                return;
            }

            // SET_RESULTCODE carries a local photo path. It is uploaded and the returned URL is
            // added in front, while an empty URL leaves the list unchanged.
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE) {
                // 上传图片
                String file = data.getExtras().get("IntentPhotoPath")
                        .toString();
                // The progress dialog stays up until the upload callback closes it, on both the
                // empty-URL and the success path.
                showProgressDialog(null);
                UpLoadUtils.getInstance().QNput(file, new UpLoadUtils.OnUpCompletionHandler() {
                    @Override
                    public void onUpCompletion(String key,String url,int percent) {
                        LogUtil.e("图片地址>>", url);
                        closeProgressDialog();
                        if (TextUtils.isEmpty(url)) {
                            ToastManager.showLongToast("图片保存失败");
                        } else {
                            // Inserting at 0 keeps the newest picture first and the null entry
                            // last.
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
