/*
 * Feedback form with a content field, a contact field and an optional picture grid. mFileList
 * starts with a single null entry that the grid treats as the add slot. Tapping a cell opens
 * SelectPicPopupActivity with request code 1, either to pick a picture or to delete one; a picked
 * photo is uploaded, and its URL is put at the front of the list. The title bar's confirm button
 * checks the content and sends contact, content and mFileList to UserModel.setFeedBack. The
 * OnFeedBackListener callbacks then close the progress dialog and either finish or report the
 * error.
 */
package com.selrelix.kongxia.activity.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MultiPicAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FeedBackBean;
import com.selrelix.kongxia.model.i_view.OnFeedBackListener;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFragmentActivity extends BaseFragmentActivity implements OnFeedBackListener{

    private EditText etContactWay;
    private EditText etContent;
    private TextView tvZishu;
    private TextView tvAddPic;
    private View mLayoutAddPic;
    private GridView gvPiclist;
    /**
     * Holds uploaded image URLs followed by the null add slot; the adapter is given this same
     * list, so notifyDataSetChanged shows edits made here.
     */
    private List<String> mFileList = new ArrayList<>();
    private MultiPicAdapter mMultiAdapter;

    /**
     * Index of the last tapped grid cell, kept so onActivityResult knows which entry to remove on
     * a delete result.
     */
    private int position;

    private UserModel userModel;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_feedback);
        setTitleBarView(true,"意见反馈",true);
    }

    @Override
    protected void findViewById() {
        etContactWay = (EditText) findViewById(R.id.et_contact_way);
        etContent = (EditText) findViewById(R.id.et_content);
        tvZishu = (TextView) findViewById(R.id.tv_zishu);
        tvAddPic = (TextView) findViewById(R.id.tv_add_pic);
        mLayoutAddPic=findViewById(R.id.layout_add_pic);
        gvPiclist = (GridView) findViewById(R.id.myGridView_report);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
        // Null entry the adapter shows as the add button; new URLs are inserted before it.
        mFileList.add(null);
        mMultiAdapter = new MultiPicAdapter(this, mFileList);
        gvPiclist.setAdapter(mMultiAdapter);
    }

    @Override
    protected void setListener() {
        // Ties the content field to the tvZishu counter with a 200-character limit; the send check
        // repeats the same limit.
        Utils.lengthFilter(this, etContent, tvZishu, 200, false);
        gvPiclist.setOnItemClickListener((parent, view, position, id) -> {
                FeedBackFragmentActivity.this.position=position;
                // An empty or null item is the add slot, so the popup opens in add mode; a real
                // URL opens it in delete mode.
                String selectImage = (String) parent.getAdapter().getItem(position);

                Intent getImage = new Intent(appContext,
                        SelectPicPopupActivity.class);
                getImage.putExtra("CAN_CROP", false);

                // Tags the picked photo with the cell index, for example "reason_2" for the third
                // cell.
                getImage.putExtra("IntentPhotoPath", "reason_" + position);
                //判断是加号还是查看大图
                if (TextUtils.isEmpty(selectImage)) {
                    getImage.putExtra("ISDELETE", false);
                } else {
                    getImage.putExtra("ISDELETE", true);
                }
                startActivityForResult(getImage, 1);
        });
        tvAddPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Confirm button in the title bar, whose icon is set in initData.
            case R.id.img_right:
                // 反馈内容不能为空
                if(!StringUtils.isNotNullOrEmpty(etContent.getText().toString())){
                    ToastManager.showLongToast("反馈信息不能为空");
                    return;
                }
                // 反馈内容不能超过200字
                int contentLength = etContent.getText().toString().length();
                // length() counts UTF-16 chars, so this matches the 200 limit given to the length
                // filter.
                if(contentLength > 200){
                    ToastManager.showLongToast("字数超过限制");
                    return;
                }
                // The dialog is closed in onFeedBackSuccess or onFeedBackError.
                showProgressDialog("正在提交...");
                userModel.setFeedBack(etContactWay.getText().toString(),etContent.getText().toString(),mFileList,FeedBackFragmentActivity.this);
                break;
            case R.id.tv_add_pic:
                // Toggles the picture area; the right-arrow icon is shown only while the area is
                // collapsed.
                if(mLayoutAddPic.getVisibility()==View.VISIBLE) {
                    mLayoutAddPic.setVisibility(View.GONE);
                    tvAddPic.setCompoundDrawables(getDrawableIcon(R.mipmap.icon_image),null,getDrawableIcon(R.mipmap.icon_right),null);
                }else{
                    tvAddPic.setCompoundDrawables(getDrawableIcon(R.mipmap.icon_image), null , null , null);
                    mLayoutAddPic.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            // 删除成功
            if (resultCode == 201) {
                mFileList.remove(position);
                if(mMultiAdapter!=null){
                    mMultiAdapter.notifyDataSetChanged();
                }
            } else {
                if (intent == null) {
                    return;
                }
                // Result 200 carries the chosen photo's local path, which is uploaded before it is
                // added to the list.
                if (resultCode == 200) {
                    String photoPath = intent.getExtras().get("IntentPhotoPath").toString();
                    showProgressDialog(null);
                    UpLoadUtils.getInstance().QNput(photoPath, (key, url, info) -> {
                        LogUtil.e("图片地址>>", url);
                        closeProgressDialog();
                        // An empty URL from the upload callback counts as failure, and the list is
                        // left unchanged.
                        if (TextUtils.isEmpty(url)) {
                            ToastManager.showLongToast("图片保存失败");
                        } else {
                            // Inserting at index 0 keeps the null add slot last: [null] becomes
                            // [url, null], then [url2, url, null].
                            mFileList.add(0, url);
                            if(mMultiAdapter!=null){
                                mMultiAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }

    private Drawable getDrawableIcon(int r) {
        Drawable drawable = getResources().getDrawable(r);
        // setCompoundDrawables draws a drawable within its current bounds, so bounds must be set
        // here or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public void onFeedBackSuccess(FeedBackBean bean) {
        closeProgressDialog();
        closeProgressDialog();
        if(bean==null){
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // A response with no error object counts as success; the toast is shown and the form
        // closes.
        if(bean.getError()==null){
            ToastManager.showLongToast("提交成功");
            finish();
        }else {
            RequestError.handleError(currentActivity, bean.getError());
        }

    }

    @Override
    public void onFeedBackError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}
