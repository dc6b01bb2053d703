/*
 * Shows one page of a greeting grid: a two-column, non-scrolling slice of the users held in a
 * GreetingBean argument. onActivityCreated binds the views, reads the "position" and "data"
 * arguments, and builds the grid in that order. Page 0 shows the first four users under a visible
 * title, and each later page shows the next six. Tapping a cell flips that user's selected flag
 * and gives the slice back to the adapter.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.HomeGreetingAdapter;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeGreetingFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private HomeGreetingAdapter mAdapter;
    private Activity mActivity;
    private View view;

    /**
     * Page index from the "position" argument; it picks both the slice of users and the spacing.
     */
    private int position;
    /**
     * Users shown on this page, taken from allDataList in initView; they are the same UserInfo
     * objects, so toggling selection here changes them in allDataList too.
     */
    private List<UserInfo> dataList = new ArrayList<>();
    private List<UserInfo> allDataList = new ArrayList<>();
    private GreetingBean data;
    private TextView title1;// 标题
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        view = getLayoutInflater().inflate(R.layout.fragment_home_greeting, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before initView, which uses the views. initBundle must also precede
        // initView, which slices allDataList by position.
        findViews();
        initBundle();
        initView();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        // getArguments must not be null here, and a missing "position" reads as 0, the first page.
        this.position = bundle.getInt("position");
        this.data = (GreetingBean) bundle.getSerializable("data");

        // If the bean, its data or its user list is null, allDataList stays empty and the grid
        // shows nothing.
        if (this.data != null && this.data.getData() != null && this.data.getData().getUsers() != null) {
            allDataList.clear();
            allDataList.addAll(this.data.getData().getUsers());
        }
    }

    private void findViews() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        title1=(TextView)view.findViewById(R.id.tv_title_1);
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {// 禁止用户滚动
                return false;
            }
        };

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new HomeGreetingAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Page 0 shows the title and puts 15dp below each cell, while other pages hide it and use
        // 17dp. All pages use 10dp on the left and right.
        if(position==0){
            title1.setVisibility(View.VISIBLE);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = PixelUtils.dip2px(mActivity, 15);
                    outRect.right = PixelUtils.dip2px(mActivity, 10);
                    outRect.left = PixelUtils.dip2px(mActivity, 10);
                }
            });
        }else{
            title1.setVisibility(View.GONE);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = PixelUtils.dip2px(mActivity, 17);
                    outRect.right = PixelUtils.dip2px(mActivity, 10);
                    outRect.left = PixelUtils.dip2px(mActivity, 10);
                }
            });
        }

        if(data!=null&&data.getData()!=null){
            title1.setText(data.getData().getTitle_a());
        }



        dataList.clear();
        // Page 0 takes indices 0 to 3, or fewer if there are fewer users.
        if (this.position == 0) {// 第一页前4个数据
            for (int i = 0; i < allDataList.size() && i < 4; i++) {
                dataList.add(allDataList.get(i));
            }
        } else {
            // Page p covers indices from (p-1)*6+4 up to, but not including, p*6+4. Page 1 gets 4
            // to 9 and page 2 gets 10 to 15. With 12 users, page 2 gets only 10 and 11, and page 3
            // gets none.
            for (int i = (position - 1) * 6 + 4; i < allDataList.size() && i < position * 6 + 4; i++) {
                dataList.add(allDataList.get(i));
            }
        }

        mAdapter.addData(dataList);
        // The callback's position parameter hides the field and is an index into dataList. After
        // toggling, the whole slice is passed to addData again so the cells redraw.
        mAdapter.setItemClickListener(new HomeGreetingAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                dataList.get(position).setSelected(!dataList.get(position).isSelected());
                mAdapter.addData(dataList);
            }
        });
    }
}
