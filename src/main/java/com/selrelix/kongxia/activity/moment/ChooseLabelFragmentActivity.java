/*
 * Shows a paged list of moment labels and returns the tapped label to the caller. initData
 * requests the first page with an empty cursor, and onLoadMore asks for the next page using the
 * sort_value of the last loaded item. Both answers arrive in onSKLabel2ListSuccess, which replaces
 * or appends to momentLabels according to isLoad and updates the footer text. A tap puts that
 * item's group label in the result as "video_label" and finishes with a bottom-slide animation.
 */
package com.selrelix.kongxia.activity.moment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.ChooseLabelAdapter;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.MomentLabel;
import com.selrelix.kongxia.model.bean.MomentLabel2Bean;
import com.selrelix.kongxia.model.i_view.OnSKLabel2ListListener;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseLabelFragmentActivity extends BaseFragmentActivity implements OnSKLabel2ListListener {

    private XListView lv_list;
    private ChooseLabelAdapter adapter;

    private MemedaModel memedaModel;
    /**
     * Backing list shared with the adapter. After the first page it becomes the list object from
     * the response, and later pages are appended to that object.
     */
    private List<MomentLabel2Bean.DataBean> momentLabels;

    private ImageView img_close;

    /**
     * Set on the first load-more and never cleared, so from then on every successful response is
     * appended instead of replacing the list.
     */
    private boolean isLoad = false;
    private String loadMore = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_label);

    }

    @Override
    protected void findViewById() {

        img_close = (ImageView) findViewById(R.id.img_close);
        lv_list = (XListView) findViewById(R.id.listview_label);

    }

    @Override
    protected void initData() {
        // Only pull-up loading is used; the refresh callback below is empty.
        lv_list.setPullRefreshEnable(false);
        lv_list.setPullLoadEnable(true);

        memedaModel = new MemedaModel();
        momentLabels = new ArrayList<>();
        adapter = new ChooseLabelAdapter(currentActivity, momentLabels);
        lv_list.setAdapter(adapter);

        // The empty cursor asks for the first page. isLoad is still false here, so the answer
        // replaces the list.
        memedaModel.getSKLabel2List("", this);

    }

    @Override
    protected void setListener() {

        img_close.setOnClickListener(this);

        lv_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (!momentLabels.isEmpty()) {
                    isLoad = true;
                    // The cursor is the last loaded item's sort_value. If that is null or empty,
                    // no request is sent.
                    loadMore = momentLabels.get(momentLabels.size() - 1).getSort_value();

                    if (StringUtils.isNotNullOrEmpty(loadMore)) {
                        memedaModel.getSKLabel2List(loadMore, ChooseLabelFragmentActivity.this);
                    }
                }
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (momentLabels != null && momentLabels.size() > 0) {
                    // The click position is shifted down by one to index the labels, so position 1
                    // selects the first label, momentLabels.get(0).
                    MomentLabel lable = momentLabels.get(position - 1).getGroup();
                    if (lable != null) {
                        Intent intent = new Intent();
                        // The caller reads the chosen label from the "video_label" extra with
                        // RESULT_OK. An item whose group is null is ignored and the screen stays
                        // open.
                        intent.putExtra("video_label", lable);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after every finish, including the close button and a label pick, so the screen
        // always leaves with the bottom-slide animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }


    @Override
    public void onSKLabel2ListSuccess(MomentLabel2Bean news) {

        // Loading state is cleared before the null check, so the footer stops loading even when
        // the response is null.
        closeProgressDialog();
        lv_list.stopLoadMore();
        if (news == null)
            return;

        if (news.getData() != null && news.getData().size() > 0) {
            if (isLoad) {
                momentLabels.addAll(news.getData());
            } else {
                // On the first page the response list itself becomes the backing list, and
                // updateList then hands it to the adapter.
                momentLabels = news.getData();
            }

            // Guards the shared list against a null value before it reaches the adapter.
            if (momentLabels == null) {
                momentLabels = new ArrayList<>();
            }

            adapter.updateList(momentLabels);
            lv_list.setFooterViewText(getString(R.string.s_up_load_more));
        } else {
            // An empty page marks everything as loaded. The footer says all data is loaded after a
            // load-more, or shows no data when even the first page was empty.
            lv_list.setLoadAllFlag(true);
            if (isLoad) {
                lv_list.setFooterViewText(getString(R.string.s_load_all_data));
            } else {
                lv_list.setFooterViewText(getString(R.string.s_no_data));
            }
        }
    }

    @Override
    public void onSKLabel2ListError() {
        closeProgressDialog();
        lv_list.stopLoadMore();
        lv_list.stopRefresh();
        ToastManager.showLongToast("网络连接异常！");
    }
}
