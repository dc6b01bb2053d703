/*
 * Shows a grid of labels loaded from the server and hands the tapped label back to the screen that
 * opened it. initData sets up the title bar and shows a progress dialog, then asks MemedaModel for
 * the labels with this activity as the listener. The success or error callback closes that dialog;
 * on success the returned list becomes the grid's data. Tapping a grid cell returns that
 * LabelBean, while the close icon just finishes.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MMDLabelAdapter;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.MmdLabelBean;
import com.selrelix.kongxia.model.i_view.OnMmdLabelListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 米么哒添加标签
 */
public class AddLabelFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnMmdLabelListener {
    private GridView gvLabel;
    /**
     * Starts as an empty list so it is never null, and is replaced by the server's list on the
     * first successful response.
     */
    private List<LabelBean> labelList;
    private MMDLabelAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_memeda_label);
    }

    @Override
    protected void findViewById() {
        gvLabel = (GridView) findViewById(R.id.gv_label);
    }

    @Override
    protected void initData() {
        setTitleBarView(false, "添加标签", true);
        imgTitleRight.setImageResource(R.mipmap.icon_close);
        MemedaModel mManager = new MemedaModel();
        labelList = new ArrayList<>();
        showProgressDialog("正在加载...");
        mManager.GetMmdLabel(this);

    }

    @Override
    protected void setListener() {
        //选择标签
        gvLabel.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The position indexes the same list object that was given to the adapter, so the
            // returned bean is the one shown in the tapped cell.
            intent.putExtra("LABEL_BEAN", labelList.get(position));
            // The result code is 1001, not RESULT_OK.
            setResult(1001, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_right) {
            this.finish();
        }
        // The base class still receives every click, including the close icon after finish.
        super.onClick(v);
    }

    @Override
    public void onGetMmdLabelSuccess(MmdLabelBean bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (bean.getError() == null) {
            labelList = bean.getData();
            // The adapter is built and attached only on the first successful response.
            if (adapter == null) {
                adapter = new MMDLabelAdapter(currentActivity, labelList);
                gvLabel.setAdapter(adapter);
            }
        } else {
            // When the response carries an error object, RequestError handles it and the grid
            // stays unbound.
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onGetMmdLabelError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}
