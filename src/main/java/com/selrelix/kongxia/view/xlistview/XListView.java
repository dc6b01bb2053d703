package com.selrelix.kongxia.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * description: 下拉刷新、上拉加载更多的 ListView。
 * 头部占第 0 行，所以条目位置比数据下标大 1；在顶部下拉超过一定距离后松手刷新，
 * 滑到底部或点击底部文字加载更多。setLoadAllFlag(true) 后不再加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final float OFFSET_RADIO = 1.8f;
    private static final String HEADER_PULL = "下拉刷新";
    private static final String HEADER_RELEASE = "松开刷新";
    private static final String LOADING = "正在加载...";

    private final LinearLayout headerView;
    private final TextView headerContent;
    private final LinearLayout footerView;
    private final TextView footerContent;
    private final int refreshHeight;

    private IXListViewListener listViewListener;
    private OnScrollListener scrollListener;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = false;
    private boolean refreshing;
    private boolean loading;
    private boolean loadAll;
    private String footerText = "上拉加载更多";
    private float lastY = -1;
    private boolean draggedUp;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);

        headerView = new LinearLayout(context);
        headerContent = newStateText(context);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerContent = newStateText(context);
        footerContent.setText(footerText);
        footerContent.setOnClickListener(v -> startLoadMore());
        footerContent.setVisibility(GONE);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        addFooterView(footerView, null, false);

        super.setOnScrollListener(this);
    }

    private static TextView newStateText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(13);
        return text;
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * True once every page is loaded: scrolling to the end or tapping the footer no longer loads.
     */
    public void setLoadAllFlag(boolean loadAll) {
        this.loadAll = loadAll;
    }

    /**
     * The footer's resting text; it shows whenever no page is loading.
     */
    public void setFooterViewText(String text) {
        footerText = text;
        if (!loading) {
            footerContent.setText(text);
        }
    }

    /**
     * Shows the header in its refreshing state and asks the listener for the first page, as a
     * pull would.
     */
    public void downRefresh() {
        refreshing = true;
        headerContent.setText(LOADING);
        setHeaderHeight(refreshHeight);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerContent.setText(footerText);
    }

    private void startLoadMore() {
        if (!enablePullLoad || loading || loadAll || refreshing) {
            return;
        }
        loading = true;
        footerContent.setText(LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        params.height = Math.max(0, height);
        headerContent.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                draggedUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (deltaY < 0) {
                    draggedUp = true;
                }
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    headerContent.setText(getHeaderHeight() > refreshHeight ? HEADER_RELEASE : HEADER_PULL);
                    setSelection(0);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (enablePullRefresh && getHeaderHeight() > refreshHeight) {
                        downRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // A pull up with the footer in view loads the next page.
                if (draggedUp && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
