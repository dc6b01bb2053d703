/*
 * Shows a searchable, letter-indexed list of country and region calling codes and returns the one
 * the user picks. initData attaches ChooseCodeAdapter to an empty list and requests the codes;
 * onSuccess fills that list and indexes it through indexLetters. Each change to the search text
 * rebuilds the shown list in filterData and re-indexes it, so the letter bar points into whatever
 * the adapter currently shows. Tapping a NewCityBean row stores its code with a leading plus under
 * user_country_code and returns it in the COUNTRY_CODE extra.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.ChooseCodeAdapter;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.bean.NewCityBean;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.view.ClearEditText;
import com.selrelix.kongxia.view.MyLetterListView2;
import com.selrelix.kongxia.view.PinnedSectionListView;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCodeFragmentActivity extends BaseFragmentActivity implements OnStringListener {
    private PinnedSectionListView ps_listview;
    private MyLetterListView2 letter_listview;
    /**
     * Holds NewCityBean rows mixed with other objects; only NewCityBean entries are selectable,
     * filterable and indexed.
     */
    private List<Object> list;
    private ChooseCodeAdapter adapter;
    private HomeRentInfoModel homeRentInfoModel;
    private HashMap<String, Integer> alphaIndexer;

    protected ClearEditText mClearEditText;
    private CharacterParser characterParser;

    /**
     * The list currently shown: a new filtered list, or the full list itself when the search text
     * is empty.
     */
    List<Object> filterDateList;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_code);
        setTitleBarView(true, "选择国家和地区");
    }

    @Override
    protected void findViewById() {
        ps_listview = (PinnedSectionListView) findViewById(R.id.ps_listview);
        letter_listview = (MyLetterListView2) findViewById(R.id.letter_listview);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
    }

    @Override
    protected void initData() {
        homeRentInfoModel = HomeRentInfoModel.getInstance();
        list = new ArrayList<>();
        // The adapter is attached before the data arrives; onSuccess later hands it the filled
        // list through updateList.
        adapter = new ChooseCodeAdapter(currentActivity, list);
        ps_listview.setAdapter(adapter);
        alphaIndexer = new HashMap<>();
        characterParser = CharacterParser.getInstance();
        showProgressDialog(null);
        homeRentInfoModel.getCountryCodeList(this);
    }

    @Override
    protected void setListener() {
        ps_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getItem(position) instanceof NewCityBean) {
                    // A code of "86" is saved and returned as "+86".
                    PreferencesSaver.setStringAttr("user_country_code", "+" + ((NewCityBean) adapter.getItem(position)).getCode());
                    Intent intent = new Intent();
                    intent.putExtra("COUNTRY_CODE", "+" + ((NewCityBean) adapter.getItem(position)).getCode());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        letter_listview.setOnTouchingLetterChangedListener(new MyLetterListView2.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(final String s) {
                String s2 = s;
                // "热门" always jumps to the first row; other letters move only when alphaIndexer
                // holds them.
                if (s.equals("热门")) {
                    ps_listview.setSelection(0);
                    s2 = "";
                }
                if (alphaIndexer.get(s) != null) {
                    int position = alphaIndexer.get(s2);
                    ps_listview.setSelection(position);
                }
            }
        });

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, including deletions back to an empty box.
                filterData(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onSuccess(String response) {
        closeProgressDialog();
        // Appends to the list the adapter already holds; if the parser returns nothing, the list
        // stays empty and the error toast shows.
        list.addAll(JsonUtils.getNewCityList3(response));
        if (list != null && list.size() > 0) {
            adapter.updateList(list);
            indexLetters(list);
        } else {
            ToastManager.showLongToast("获取数据出错！");
        }
    }

    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    // 按名称或拼音过滤列表
    private void filterData(String filterStr) {

        filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter shows the full list again, including its non-NewCityBean rows.
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof NewCityBean) {
                    String name = ((NewCityBean) list.get(i)).getName();
                    // Keeps a row when its upper-cased name contains the filter, or its
                    // CharacterParser.getSelling form begins with it; "ab" keeps "Abc" because
                    // "ABC" contains "AB". Other entries are dropped, so the filtered list holds
                    // only NewCityBean rows.
                    if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                        filterDateList.add(list.get(i));
                    }
                }
            }
        }
        adapter.updateList(filterDateList);
        indexLetters(filterDateList);
        // Scrolls back to the top so matches are not left out of view.
        ps_listview.setSelection(0);
    }

    // Maps each first letter to its first row in the given list: the full list, or the filtered
    // one that filterData shows.
    private void indexLetters(List<Object> src) {
        // Cleared first so letters missing from the new list do not keep stale positions.
        alphaIndexer.clear();
        for (int i = 0; i < src.size(); i++) {
            // 设置当前字母到索引对应
            if (src.get(i) instanceof NewCityBean) {
                NewCityBean newCityBean = ((NewCityBean) src.get(i));
                // 当前城市获取第一个首字母
                String currentStr = newCityBean.getSort();
                // 上一个城市
                String previewStr = (i - 1) >= 0 ? (src.get(i - 1) instanceof NewCityBean) ? ((NewCityBean) src.get(i - 1)).getSort() : " " : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = newCityBean.getSort();
                    alphaIndexer.put(name, i);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish, whether a code was picked or the screen was left without one.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
