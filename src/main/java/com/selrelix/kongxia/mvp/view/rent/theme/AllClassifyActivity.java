package com.selrelix.kongxia.mvp.view.rent.theme;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.theme.AllClassifyAdapter;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.model.bean.CatalogListBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类：列出全部技能分类，点一项进入该分类的达人列表。标题取 "name" extra。
 */
public class AllClassifyActivity extends BaseViewActivityWithTitleBar {

    private final List<CatalogBean> catalogList = new ArrayList<>();
    private AllClassifyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_list;
    }

    @Override
    protected void initDataBeforeComponents() {
    }

    @Override
    protected void initComponents() {
        showBack();
        setTxtTitle(getIntent().getStringExtra("name"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllClassifyAdapter(this, catalogList);
        recyclerView.setAdapter(adapter);

        showProgressDialog(null);
        ThemeModel.getThemeModel().getCatalogList(new JavaBeanResponseCallback<CatalogListBean>() {
            @Override
            public void requestSuccess(CatalogListBean bean) {
                closeProgressDialog();
                if (bean == null) {
                    return;
                }
                if (bean.getError() == null) {
                    catalogList.clear();
                    if (bean.getData() != null) {
                        catalogList.addAll(bean.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastManager.showShortToast(bean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }
}
