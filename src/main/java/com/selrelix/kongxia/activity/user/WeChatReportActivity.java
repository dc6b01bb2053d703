/*
 * Collects and submits a report about a WeChat exchange. The user picks one of three reasons: sham
 * number, could not add, or other with free text capped at 100 characters. The user can also enter
 * a phone number and attach photos. The shared field reportContent is set by the reason toggles
 * and by the text watcher, and reportWechat refuses to send while it is empty. Photos go through
 * SelectPicPopupActivity and are uploaded with UpLoadUtils. Their keys collect in mFileList, which
 * always ends in a null "add" slot. A successful submit opens WeChatReportSuccessActivity,
 * broadcasts refreshes for the order detail and the order list, and closes this screen.
 */
package com.selrelix.kongxia.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MultiPicAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.pay_chat.bean.ReportWechatBean;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ToastUtils;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 交换微信 我要举报
 */
public class WeChatReportActivity extends BaseFragmentActivity {

    private EditText otherEdit;
    private TextView limit;
    private TextView commitBtn;
    private ImageView shamSelect,couldNotAddSelect, otherSelect;
    private LinearLayout otherReasonLayout;
    /**
     * The reason text that is sent. It is null or empty while no reason is chosen. The option
     * clicks and the text watcher both write it.
     */
    private String reportContent;
    /**
     * The three ids are read from the launching intent's extras in initBundle. If the extras are
     * absent they stay null and are passed to reportWechat unchanged.
     */
    private String wechatseenId;
    private String fromId;
    private String toId;
    private PayChatModel payChatModel;
    private String uploadImgUrl;
    /**
     * Keys of the uploaded images followed by one null entry that the grid shows as the add cell.
     * The adapter receives this same list, so every change is followed by notifyDataSetChanged.
     */
    private List<String> mFileList = new ArrayList<>(3);
    private EditText etPhone;
    private GridView gvPicList;
    private MultiPicAdapter mMultiAdapter;
    /**
     * Grid position of the most recently tapped cell. onActivityResult uses it to remove that
     * entry when the picker reports a delete.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_we_chat_report);
        setTitleBarViewRight(true, true, getResources().getString(R.string.have_recourse_to_add_wechat),
                getResources().getString(R.string.commit));
        // Both the title-bar right button and commit_btn lead to reportWechat.
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportWechat();
            }
        });
    }

    @Override
    protected void findViewById() {
        commitBtn = (TextView) findViewById(R.id.commit_btn);
        shamSelect = (ImageView) findViewById(R.id.sham_select);
        couldNotAddSelect = (ImageView) findViewById(R.id.could_not_add_select);
        otherSelect = (ImageView) findViewById(R.id.other_select);
        otherReasonLayout = (LinearLayout) findViewById(R.id.ll_other_reason);
        otherEdit = (EditText) findViewById(R.id.et_text);
        limit = (TextView) findViewById(R.id.tv_limit);
        etPhone = (EditText) findViewById(R.id.et_phone);
        gvPicList = (GridView) findViewById(R.id.myGridView_report);
    }

    @Override
    protected void initData() {
        initBundle();
        // The null placeholder must be added before the adapter is created. onUpCompletion relies
        // on it always being the last element.
        mFileList.add(null);
        mMultiAdapter = new MultiPicAdapter(this, mFileList, 3);
        gvPicList.setAdapter(mMultiAdapter);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            wechatseenId = bundle.getString("wechatseenId");
            fromId = bundle.getString("fromId");
            toId = bundle.getString("toId");
        }
    }

    @Override
    protected void setListener() {
        // These clicks are routed to this activity's onClick override below.
        commitBtn.setOnClickListener(this);
        shamSelect.setOnClickListener(this);
        couldNotAddSelect.setOnClickListener(this);
        otherSelect.setOnClickListener(this);
        otherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit copies the text into reportContent, so the typed reason always
                // matches what will be sent.
                int number = editable.toString().length();
                reportContent = editable.toString();
                // The counter shows, for example, "37/100".
                limit.setText(number + "/100");
                otherEdit.setSelection(otherEdit.length());
                // Text longer than 100 characters is cut back. setText fires this watcher again,
                // so pasting 120 characters briefly shows "120/100" and then ends at "100/100",
                // with reportContent holding the first 100 characters.
                if (number > 100) {
                    otherEdit.setText(editable.toString().substring(0, 100));
                }
            }
        });

        if (gvPicList == null) {
            return;
        }

        gvPicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mPosition = position;

                // The item is either an uploaded key or the null add slot. An empty item opens the
                // picker without delete (ISDELETE false), and a filled item opens it with delete
                // allowed.
                String item = (String) parent.getAdapter().getItem(position);
                Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
                intent.putExtra("CAN_CROP", false);
                // Tags the photo path with the tapped position, for example "reason_2".
                intent.putExtra("IntentPhotoPath", "reason_" + position);
                if (TextUtils.isEmpty(item)) {
                    intent.putExtra("ISDELETE", false);
                } else {
                    intent.putExtra("ISDELETE", true);
                }
                // onActivityResult does not check request code 1. It acts only on result codes 201
                // and 200.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each reason works as a toggle. Selecting it sets reportContent to that reason's
            // string, deselects the other two and hides the other-reason box. Tapping it again
            // sets reportContent to "", which makes submit show a prompt.
            case R.id.sham_select:
                if (shamSelect.isSelected()) {
                    reportContent = "";
                    shamSelect.setSelected(false);
                } else {
                    reportContent = getResources().getString(R.string.sham_wechat_number);
                    shamSelect.setSelected(true);
                    couldNotAddSelect.setSelected(false);
                    otherSelect.setSelected(false);
                    otherReasonLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.could_not_add_select:
                if (couldNotAddSelect.isSelected()) {
                    reportContent = "";
                    couldNotAddSelect.setSelected(false);
                } else {
                    reportContent = getResources().getString(R.string.could_not_add);
                    couldNotAddSelect.setSelected(true);
                    shamSelect.setSelected(false);
                    otherSelect.setSelected(false);
                    otherReasonLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.other_select:
                if (otherSelect.isSelected()) {
                    reportContent = "";
                    otherSelect.setSelected(false);
                    otherReasonLayout.setVisibility(View.GONE);
                    // Clearing the field also fires the text watcher, which sets reportContent to
                    // "" again.
                    otherEdit.setText("");
                } else {
                    // Choosing "other" takes reportContent from the current text. The text watcher
                    // keeps it updated as the user types.
                    reportContent = otherEdit.getText().toString();
                    otherSelect.setSelected(true);
                    otherReasonLayout.setVisibility(View.VISIBLE);
                    shamSelect.setSelected(false);
                    couldNotAddSelect.setSelected(false);
                }
                break;
            case R.id.commit_btn:
                reportWechat();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获得当前得到焦点的View，一般情况下就是EditText
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(event);
        }

        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Compares the touch point with the field's rectangle in window coordinates. The comparisons
     * are strict, so a touch exactly on the edge counts as outside and hides the keyboard. A
     * focused view that is not an EditText never hides the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 201 means the picker deleted the photo, so the entry at the tapped position is
        // removed. The early return also skips super.onActivityResult for this case.
        if (resultCode == 201) {
            mFileList.remove(mPosition);
            if (mMultiAdapter != null) {
                mMultiAdapter.notifyDataSetChanged();
            }
            return;
        } else if (resultCode == 200) {
            if (data != null && data.getExtras() != null) {

                String uploadImgUrl0 = data.getExtras().get("IntentPhotoPath").toString();
                showProgressDialog(null);
                UpLoadUtils.getInstance().QNput(uploadImgUrl0, new UpLoadUtils.OnUpCompletionHandler() {
                    @Override
                    public void onUpCompletion(final String imgDomain, String key, int responseCode) {
                        // The dialog closes whether the upload succeeded or failed.
                        closeProgressDialog();
                        // An empty key means the upload failed, and mFileList is left unchanged.
                        if (TextUtils.isEmpty(key)) {
                            ToastManager.showLongToast("图片上传失败!");
                        } else {
                            // Swaps the trailing null for the new key and appends a fresh null.
                            // For example, [k1, null] becomes [k1, k2, null].
                            mFileList.remove(mFileList.size() - 1);
                            mFileList.add(key);
                            mFileList.add(null);
                            if (mMultiAdapter != null) {
                                mMultiAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 举报
     */
    private void reportWechat() {
        // An empty reportContent blocks sending. The prompt depends on whether "other" is ticked:
        // with it ticked, the reason text is missing; without it, no reason was ticked.
        if (TextUtils.isEmpty(reportContent)) {
            if (otherSelect.isSelected()) {
                AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                        .setTitle("请填写举报内容")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create();
                alertDialog2.show();
            } else {
                AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                        .setTitle("请选勾选举报内容")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create();
                alertDialog2.show();
            }
        } else {
            // The phone number is sent exactly as typed, including when it is empty.
            String tel = etPhone.getText().toString();

            if (payChatModel == null)
                payChatModel = new PayChatModel();

            // mFileList is passed with its trailing null placeholder still in place.
            payChatModel.reportWechat(wechatseenId, fromId, toId, reportContent, uploadImgUrl,tel,mFileList, new JavaBeanResponseCallback<ReportWechatBean>() {

                @Override
                public void requestSuccess(ReportWechatBean bean) {
                    if ("success".equals(bean.getMsg())) {
                        ToastUtils.s("提交成功");

                        Intent intent = new Intent(currentActivity, WeChatReportSuccessActivity.class);
                        startActivity(intent);

                        //刷新详情页
                        Intent intent2 = new Intent("action.wechat.order.detail.refresh");
                        RMApplication.getContext().sendBroadcast(intent2);
                        //刷新列表
                        Intent intent3 = new Intent("action.wechat.order.list.refresh");
                        RMApplication.getContext().sendBroadcast(intent3);
                        // Finishing this screen means going back from the success screen skips the
                        // submitted form.
                        finish();
                    } else {
                        ToastUtils.s("提交失败");
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                    String msg = VolleyErrorHelper.getMessage(e, appContext);
                    ToastUtils.s(msg);
                }
            });

        }
    }

}
