/*
 * Shows example pictures for one theme in a grid, with the theme's name above it and a button that
 * closes the screen. The theme id comes from the launching intent in initDataBeforeComponents,
 * which must run before initComponents uses it. The name is read from ThemeChooseActivity's static
 * themeBean. When the id is empty, nothing is requested and the grid stays empty.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.bean.PicDemoListBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ThemePicDemoActivity extends BaseViewActivityWithTitleBar {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.grid_view)
    GridView gridView;

    /**
     * On success this field is replaced by the server's list rather than filled in place; the
     * adapter reads whichever list the field holds.
     */
    private List<PicDemoListBean.PicDemo> fileList = new ArrayList<>();
    private String id;

    @Override
    protected void initDataBeforeComponents() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.pic_demo);
        showBack();
        if (!TextUtils.isEmpty(id)) {
            name.setText(ThemeChooseActivity.themeBean.getName());
            showProgressDialog(null);
            // The request starts before the grid gets its adapter; the reply handler then asks
            // that adapter to redraw.
            ThemeModel.getThemeModel().getThemePicDemoList(id, new JavaBeanResponseCallback<PicDemoListBean>() {
                @Override
                public void requestSuccess(PicDemoListBean picDemoListBean) {
                    closeProgressDialog();
                    if (picDemoListBean != null && picDemoListBean.getData() != null) {
                        // A null reply or one without data leaves the grid as it was.
                        fileList = picDemoListBean.getData();
                        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    closeProgressDialog();
                }
            });
        }
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return fileList == null ? 0 : fileList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = LayoutInflater.from(ThemePicDemoActivity.this).inflate(R.layout.item_one_imageview, null);
                }
                ImageView picImageView = (ImageView) view.findViewById(R.id.pic);
                // Each cell loads its URL center-cropped, with the default evidence picture as the
                // placeholder.
                ImageLoadUtil.getInstance().loadImageWithUrl(ThemePicDemoActivity.this, picImageView, fileList.get(i).getUrl(), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                return view;
            }
        });
    }

    @OnClick(R.id.know)
    public void onViewClicked() {
        // The know button only closes the screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_pic_demo;
    }
}
