/*
 * Lets the user write a refund reason of up to 200 characters and attach pictures, then submits
 * both for the order passed in the intent. Pictures live in mFileList, which keeps a null entry at
 * its end that the grid shows as the add cell. Tapping a cell opens SelectPicPopupActivity with
 * request code 1, and onActivityResult then either removes the tapped entry or uploads the new
 * picture and inserts its url before the null. The confirm icon sends the reason, the amount and
 * the list to OrderModel, and onStatusSuccess returns the new status to the caller with result
 * code 1.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MultiPicAdapter;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonFragmentActivity extends BaseFragmentActivity implements OnOrderStatusListener {

    private OrderModel orderModel;
    private EditText et_reason;
    private TextView tv_num_count, tv_add_pic;
    private View mLayoutAddPic;
    private MultiPicAdapter mMultiAdapter;
    /**
     * Amount from the "MONEY_COUNT" extra, 0 when absent; it is sent as a string, so 0 becomes
     * "0.0".
     */
    private double price;
    private String reasonStr;

    /**
     * 图片
     */
    private GridView gv_picList;

    /**
     * 提交的内容
     */
    private String mContent = "";
    /**
     * 上传需要的文件
     */
    private List<String> mFileList = new ArrayList<>();
    /**
     * Gridview 点击的position
     */
    private int mPosition = 0;

    /**
     * 订单id
     */
    private String orderID;

    protected void loadViewLayout() {

        setContentView(R.layout.activity_cancel_reason);
        this.setTitleBarView(true, "对方的原因", true);
    }

    protected void findViewById() {

        tv_add_pic = (TextView) findViewById(R.id.tv_add_pic);
        et_reason = (EditText) findViewById(R.id.et_reason);
        tv_num_count = (TextView) findViewById(R.id.tv_num_count);
        mLayoutAddPic = findViewById(R.id.layout_add_pic);
        gv_picList = (GridView) findViewById(R.id.myGridView_report);
    }

    protected void initData() {
        price = getIntent().getDoubleExtra("MONEY_COUNT", 0);
        orderID = getIntent().getStringExtra("ORDER_ID");
        reasonStr = getIntent().getStringExtra("REASON_TXT");

        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
        orderModel = OrderModel.getOrderModelInstance();
        /**
         * 先添加一个null
         */
        mFileList.add(null);
        // The adapter shares mFileList itself, so later adds and removes show once
        // notifyDataSetChanged is called.
        mMultiAdapter = new MultiPicAdapter(this, mFileList);
        gv_picList.setAdapter(mMultiAdapter);

        // Prefills the editor with the "REASON_TXT" extra when it is non-empty.
        if (StringUtils.isNotNullOrEmpty(reasonStr)) {
            et_reason.setText(reasonStr);
        }

    }

    protected void setListener() {
        // Limits the editor to 200 characters and drives the counter; the submit check repeats the
        // same limit.
        Utils.lengthFilter(this, et_reason, tv_num_count, 200, false);
        gv_picList.setOnItemClickListener((parent, view, position, id) -> {
            mPosition = position;
            Object object = parent.getAdapter().getItem(position);
            // The trailing null cell gives a null url, which marks it as the add cell below.
            String url = (String) object;

            Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
            // Each cell gets its own photo key, e.g. "reason_2" for the third cell; the picker's
            // result carries the file path under the same extra name.
            intent.putExtra("IntentPhotoPath", "reason_" + position);

            // ISDELETE is true only for a cell that already holds a url.
            if (TextUtils.isEmpty(url)) {
                intent.putExtra("ISDELETE", false);
            } else {
                intent.putExtra("ISDELETE", true);
            }
            startActivityForResult(intent, 1);
        });

        tv_add_pic.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                if (StringUtils.isNotNullOrEmpty(et_reason.getText().toString())) {
                    if (et_reason.getText().toString().length() > 200) {
                        ToastManager.showLongToast("字数超过限制");
                    } else {
                        showProgressDialog("正在提交...");
                        // Sends the text, type 2, the amount, the file list with its trailing
                        // null, and the "paying" status; the answer arrives in onStatusSuccess or
                        // onStatusError.
                        orderModel.getReasonStatusForRefund(orderID, et_reason.getText().toString(), 2, price + "", false, mFileList, "paying", CancelReasonFragmentActivity.this);
                    }
                } else {
                    ToastManager.showLongToast("理由不能为空");
                }
                break;

            case R.id.tv_add_pic:
                if (mLayoutAddPic.getVisibility() == View.VISIBLE) {
                    mLayoutAddPic.setVisibility(View.GONE);
                    // Collapsing the picture area adds a right arrow icon and expanding removes
                    // it; both states use bounded drawables from getDrawableIcon.
                    tv_add_pic.setCompoundDrawables(getDrawableIcon(R.mipmap.icon_image), null, getDrawableIcon(R.mipmap.icon_right), null);
                } else {
                    tv_add_pic.setCompoundDrawables(getDrawableIcon(R.mipmap.icon_image), null, null, null);
                    mLayoutAddPic.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The base handler still receives every click after the cases above.
        super.onClick(v);
    }

    /**
     * 获得某种图片
     *
     * @param resource 指定的图片
     */
    private Drawable getDrawableIcon(int resource) {
        // The bounds are set to the minimum size because setCompoundDrawables draws with the
        // drawable's own bounds, and an unbounded icon would not appear.
        Drawable drawable = getResources().getDrawable(resource);
        // 调用setBounds方法
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the picture picker, request code 1, are handled.
        if (requestCode != 1) {
            return;
        }
        if (resultCode == SelectPicPopupActivity.SET_RESULTCODE_DELETE) {
            // The picker deleted the picture of the cell tapped last.
            mFileList.remove(mPosition);
            mMultiAdapter.notifyDataSetChanged();
        } else if (resultCode == SelectPicPopupActivity.SET_RESULTCODE && data != null && data.getExtras() != null) {
            showProgressDialog(null);
            // The picked picture is uploaded, and only its returned url is kept.
            UpLoadUtils.getInstance().QNput(data.getExtras().get("IntentPhotoPath").toString(), (key, url, status) -> {
                // The dialog closes before either branch, so a failed upload also releases the
                // screen.
                closeProgressDialog();
                if (TextUtils.isEmpty(url)) {
                    ToastManager.showLongToast("图片上传失败!");
                } else {
                    // The url goes before the trailing null, so the add cell stays last.
                    mFileList.add(mFileList.size() - 1, url);
                    mMultiAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onStatusSuccess(OrderStatus orderStatus) {
        closeProgressDialog();
        // A null response and a response carrying an error are handled separately; a response with
        // neither an error nor data leaves the page open.
        if (orderStatus == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (orderStatus.getError() == null) {
            if (orderStatus.getData() != null) {
                TabHostMainActivity.IsUpdate = true;
                Intent intent = new Intent();
                intent.putExtra("STATUS", orderStatus.getData().getStatus());
                // Result code 1 carries the new order status under "STATUS" back to the caller.
                setResult(1, intent);
                this.finish();
            }
        } else {
            RequestError.handleError(currentActivity, orderStatus.getError());
        }
    }

    @Override
    public void onStatusError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}
