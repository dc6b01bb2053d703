package com.selrelix.kongxia.mvp.view.rent.theme;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.theme.ThemeItemAdapter;
import com.selrelix.kongxia.event.ThemeRefreshEvent;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.model.bean.CatalogListBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.ThemeBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of the theme flow: a grid of every skill catalog. Choosing one starts a new shared
 * themeBean and opens the price step. With a "finish_type" extra the chosen catalog is handed back
 * under "skillsBean" instead. Catalogs the user already has (the "themeId" list) cannot be chosen.
 */
public class ThemeChooseActivity extends BaseViewActivityWithTitleBar {

    /**
     * The theme being added or edited, shared by every step of the theme flow.
     */
    public static ThemeBean themeBean = new ThemeBean();

    private final List<CatalogBean> catalogList = new ArrayList<>();
    private ThemeItemAdapter adapter;
    private String addType;
    private int finishType;
    private List<SkillsBean> ownSkills;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initDataBeforeComponents() {
        addType = getIntent().getStringExtra("addType");
        finishType = getIntent().getIntExtra("finish_type", 0);
        ownSkills = (List<SkillsBean>) getIntent().getSerializableExtra("themeId");
        // The flow's last step posts ThemeRefreshEvent, which closes this screen too.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initComponents() {
        showBack();
        setTxtTitle("选择主题");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ThemeItemAdapter(this, catalogList);
        adapter.setItemClickListener(this::chooseTheme);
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

    private void chooseTheme(int position) {
        CatalogBean catalog = catalogList.get(position);
        if (ownSkills != null) {
            for (SkillsBean skill : ownSkills) {
                if (skill != null && !TextUtils.isEmpty(skill.getPid()) && skill.getPid().equals(catalog.getId())) {
                    ToastManager.showShortToast("您已添加过该主题");
                    return;
                }
            }
        }
        if (finishType != 0) {
            Intent data = new Intent();
            data.putExtra("skillsBean", catalog);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        themeBean = new ThemeBean();
        themeBean.setId(catalog.getId());
        themeBean.setName(catalog.getName());
        themeBean.setAddType(addType);
        startActivity(new Intent(this, ThemePriceActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeAddSuccess(ThemeRefreshEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
