/*
 * Lists the videos under one label, taken from the LABEL_BEAN extra, in a paged XRecyclerView,
 * with a header showing the label's description when it has one. Refresh and load-more both call
 * loadData, which sends a null cursor for the first page or the last item's sort_value for the
 * next. MemedaModel.getLabelVideoList replies through OnRequestCallback: load-more appends the
 * page, a refresh replaces the list, and an empty page sets no-more. Tapping a video opens
 * VideoFragmentActivity by its id. Share opens SharePopupWindow with share type 3, the label id
 * and name, and a cover image when one can be found.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SharePopupWindow;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.adapter.LabelVideoAdapter;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.OnRequestCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LabelVideoFragmentActivity extends BaseFragmentActivity implements OnRequestCallback<MmdListBean> {

    private XRecyclerView mRecyclerView;
    private List<VideoInfoBean> data;
    private LabelVideoAdapter adapter;
    private MemedaModel memedaModel;
    /**
     * True while a load-more request is pending; loadData reads it to choose the cursor, and the
     * callbacks read it to end the matching spinner.
     */
    private boolean isLoad = false;
    private String loadMoreStr = "";
    /**
     * Stays empty when no LABEL_BEAN is passed, and the request is then sent with an empty label
     * id.
     */
    private String labelId = "";
    private String labelName = "";
    /**
     * Cover URL for sharing; it keeps the last value found, even if the list later lacks one.
     */
    private String photoUrl = "";

    private View header;
    private TextView tv_label_detail;
    private ImageView img_back, img_share;
    private TextView txt_title;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_label_video);
    }

    @Override
    protected void findViewById() {

        // The header is inflated without a parent and is only added to the list when the label has
        // a description.
        header = LayoutInflater.from(appContext).inflate(R.layout.lv_header, null, false);
        tv_label_detail = (TextView) header.findViewById(R.id.tv_label_detail);

        mRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        txt_title = (TextView) findViewById(R.id.txt_title);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_share = (ImageView) findViewById(R.id.img_share);
    }

    @Override
    protected void initData() {
        // Without a bean, the title and header are left unset.
        LabelBean bean = (LabelBean) getIntent().getSerializableExtra("LABEL_BEAN");
        if (bean != null) {
            labelId = bean.getId();
            labelName = bean.getContent();
            txt_title.setText(labelName);
            if (StringUtils.isNotNullOrEmpty(bean.getDesc())) {
                tv_label_detail.setText(bean.getDesc());
                mRecyclerView.addHeaderView(header);
            }
        }

        // The model, list and adapter are created with or without LABEL_BEAN. The listeners and
        // loading below use them.
        memedaModel = new MemedaModel();
        data = new ArrayList<>();
        adapter = new LabelVideoAdapter(currentActivity, data);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                loadData();
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                loadData();
            }
        });
        // When nothing is shown yet, the first page is fetched through the refresh path.
        if (data == null || data.size() == 0) {
            mRecyclerView.refresh();
        }

        adapter.setOnItemClickListener((view, bean) -> {
            // Items without an mmd are ignored.
            if (bean != null && bean.getMmd() != null) {
                Intent intent = new Intent(appContext, VideoFragmentActivity.class);
                intent.putExtra("MEMEDA_ID", bean.getMmd().getId());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // Load-more uses the last item's sort_value as its cursor; a refresh sends null to get the
        // first page.
        if (isLoad) {
            loadMoreStr = data.get(data.size() - 1).getSort_value();
        } else {
            loadMoreStr = null;
        }
        memedaModel.getLabelVideoList(currentActivity, labelId, loadMoreStr, this);
    }

    @Override
    public void onClick(View v) {
        int ClickId = v.getId();
        switch (ClickId) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                // Takes the cover of the first answer's video in the first item, checking each
                // step for null or empty so that a missing link skips the image.
                if (data != null && data.size() > 0 && data.get(0).getMmd() != null && data.get(0).getMmd().getAnswers() != null && data.get(0).getMmd().getAnswers().size() > 0 && data.get(0).getMmd().getAnswers().get(0).getVideo() != null && StringUtils.isNotNullOrEmpty(data.get(0).getMmd().getAnswers().get(0).getVideo().getCoverUrl())) {
                    photoUrl = data.get(0).getMmd().getAnswers().get(0).getVideo().getCoverUrl();
                }
                Intent intent = new Intent(appContext, SharePopupWindow.class);
                intent.putExtra("SHARE_TYPE", 3);
                intent.putExtra("LABEL_ID", labelId);
                intent.putExtra("NICKNAME", labelName);
                intent.putExtra("NEED_REPORT", false);
                // SHARE_IMAGE is only added when a cover URL was found.
                if (StringUtils.isNotNullOrEmpty(photoUrl)) {
                    intent.putExtra("SHARE_IMAGE", photoUrl);
                }
                startActivity(intent);
                break;
        }
        // Every click, handled above or not, is also passed on to the base class.
        super.onClick(v);
    }

    @Override
    public void onRequestSuccess(MmdListBean result) {
        // A reply without an error is merged into the list, and one with an error only ends the
        // spinner and is passed to RequestError.
        if (result.getError() == null) {
            if (result.getData() != null && result.getData().size() > 0) {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    data.addAll(result.getData());
                    adapter.updateList(data);
                } else {
                    data.clear();
                    // From here on, data is the list from the reply, so later load-more pages are
                    // appended into it.
                    data = result.getData();
                    adapter.updateList(data);
                    mRecyclerView.refreshComplete();
                }
            } else {
                // An empty page marks the end of the list. A refresh also clears the items shown.
                if (!isLoad) {
                    data.clear();
                    adapter.updateList(data);
                }
                // The refresh spinner is ended here even when the empty page came from a
                // load-more.
                mRecyclerView.refreshComplete();
                mRecyclerView.setNoMore(true);
            }
        } else {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            RequestError.handleError(currentActivity, result.getError());
        }
    }

    @Override
    public void onRequestFailure(String error) {
        // A failed request only ends the spinner and shows the error text; the list is left as it
        // was.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast(error);
    }
}
