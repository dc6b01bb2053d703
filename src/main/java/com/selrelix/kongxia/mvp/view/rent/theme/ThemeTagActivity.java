/*
 * Shows the tags of one catalog in a grid and lets the user toggle them, then returns the chosen
 * ones when Save is tapped. initDataBeforeComponents reads the tag ids and catalog id from the
 * intent. initComponents builds the Save action and the grid adapter, then calls initData, which
 * fetches the tags through ThemeModel. The fetch fills listData, preselects matches and refreshes
 * the grid. listData and listDataSelected are shared by the adapter, the network callback and the
 * Save handler. The selected list holds the same Tag instances as listData, so contains and remove
 * find them.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.bean.CatalogTagsBean;
import com.selrelix.kongxia.model.bean.TabBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick tags of one catalog. Tags whose id is listed in the THEME_TAG extra start
 * selected. Save returns them as TabBean entries under "tab_list".
 */
public class ThemeTagActivity extends BaseViewActivityWithTitleBar {

    /**
     * Assigned by ThemeTagActivity_ViewBinding from R.id.grid_view and set back to null on unbind.
     */
    GridView gridView;

    /**
     * Extra carrying comma-separated tag ids to preselect, for example "3,7"; it may be absent.
     */
    public static final String THEME_TAG = "THEME_TAG";
    /**
     * Extra carrying the catalog id that initData passes to getCatalogTags.
     */
    public static final String THEME_ID = "THEME_ID";
    private String tag;
    private String catalogId;
    /**
     * Every tag returned for the catalog, in server order; the grid shows one cell per entry.
     */
    private List<CatalogTagsBean.Tag> listData = new ArrayList<>();
    /**
     * Tags currently selected, in the order they were toggled on; duplicates cannot arise because
     * a cell only adds when switching from unselected to selected.
     */
    private List<CatalogTagsBean.Tag> listDataSelected = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_tag;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.choose_theme_tag);
        showBack();

        setTxtRight(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked only here, not while tapping: with 5 selected the result is
                // returned, while with 6 a toast appears and the screen stays open.
                if (listDataSelected.size() <= 5) {
                    // Posts the selected list object itself on the default EventBus, in addition
                    // to returning a copy in the result intent.
                    EventBus.getDefault().post(listDataSelected);

                    Intent intent = new Intent();
                    ArrayList<TabBean> list = new ArrayList<>();
                    // Copies only id and name into TabBean, keeping selection order.
                    for (int i = 0; i < listDataSelected.size(); i++) {
                        TabBean tabBean = new TabBean();
                        tabBean.setId(listDataSelected.get(i).getId());
                        tabBean.setName(listDataSelected.get(i).getName());
                        list.add(tabBean);
                    }
                    intent.putParcelableArrayListExtra("tab_list", list);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastManager.showShortToast("最多选择5个标签");
                }

            }
        });

        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listData != null ? listData.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                // Items are read straight from listData by position, so getItem and getItemId
                // carry no data.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Only new cells are inflated; recycled cells are reused.
                    convertView = LayoutInflater.from(ThemeTagActivity.this).inflate(R.layout.item_one_text, null);
                }

                final TextView textView = convertView.findViewById(R.id.text);
                textView.setText(listData.get(position).getName());

                // Selection is recomputed on every bind because a recycled cell still shows the
                // state of the tag it last displayed.
                if (listDataSelected.contains(listData.get(position))) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }

                //选择回调
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view state flips first and the list follows it, so tapping one tag
                        // twice adds it and then removes it.
                        textView.setSelected(!textView.isSelected());

                        if (textView.isSelected()){
                            listDataSelected.add(listData.get(position));
                        } else {
                            listDataSelected.remove(listData.get(position));
                        }
                    }
                });

                return convertView;
            }
        });


        initData();
    }


    private void initData() {
        showProgressDialog(null);
        ThemeModel.getThemeModel().getCatalogTags(catalogId, new JavaBeanResponseCallback<CatalogTagsBean>() {
            @Override
            public void requestSuccess(CatalogTagsBean result) {
                closeProgressDialog();
                if (result != null) {
                    if (result.getError() == null) {
                        // Appends to listData, which starts empty because initData runs once from
                        // initComponents.
                        listData.addAll(result.getData());

                        for (int i = 0; i < listData.size(); i++) {
                            // Preselects a tag only when its id is one of the comma-separated ids
                            // in the raw tag string. An empty or null tag selects nothing.
                            if (!TextUtils.isEmpty(tag) && Arrays.asList(tag.split(",")).contains(listData.get(i).getId())) {
                                listDataSelected.add(listData.get(i));
                            }
                        }

                        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    } else {
                        // A server-side error is shown as a toast; a null result does nothing and
                        // leaves the grid empty.
                        ToastManager.showShortToast(result.getError().getMessage());
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // A network failure only dismisses the dialog, so the grid stays empty with no
                // message.
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void initDataBeforeComponents() {
        // May be null; the preselection check treats null and empty as "select nothing".
        tag = getIntent().getStringExtra(THEME_TAG);
        catalogId = getIntent().getStringExtra(THEME_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
