/*
 * Runs AMap POI searches in one of three ways: by keyword in a city, within 2000 m of a point, or
 * by type within 5000 m of a point. Each startSearch stores the listener, context and city, resets
 * paging, builds a new query and PoiSearch with this helper as its callback, then searches
 * asynchronously. Results come back in onPoiSearched, which passes items to the listener or
 * handles empty pages through suggested cities. It keeps loading further pages until at least 10
 * items have arrived or the last page is reached. The listener gets onPreSearch before each
 * request and onPostSearch after each response.
 */
package com.selrelix.kongxia.model;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.i_view.OnPoiSearchListener;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchHelper implements PoiSearch.OnPoiSearchListener {
    // ----------------- Poi(NearBy) 搜索相关参数 start ---------------------
    private int mPageSize = 10;// 每页10条结果
    /**
     * Page used by every new startSearch; later pages are requested through mCurrentPage instead.
     */
    private int mPageNum = 0;// 第一页，注意是从第0页开始的
    /**
     * Last page requested; nextPage only advances it while it is below getPageCount() - 1.
     */
    private int mCurrentPage = 0;// 当前页面，从0开始计数
    /**
     * Position in searchSuggestionCitys of the city last passed to onSearChSuggest.
     */
    private int mCityIndex = 0;
    private String mCity;
    /**
     * Latest accepted result; nextPage does nothing while it is null.
     */
    private PoiResult mPoiResult; // poi返回的结果
    private PoiSearch mPoiSearch;
    /**
     * Replaced by each startSearch; a response whose query does not equal it is skipped apart from
     * onPostSearch.
     */
    private PoiSearch.Query mQuery;// Poi查询条件类
    private OnPoiSearchListener poiSearchListener;
    /**
     * Items delivered since the last reset. For example, pages of 4 and then 7 items give 4, which
     * loads another page, then 11, which resets it to 0.
     */
    private int fillingCount;
    /**
     * Filled from the service's suggestions when a search with an empty city finds nothing.
     */
    private List<SuggestionCity> searchSuggestionCitys = new ArrayList<>();
    private boolean isSuggest = false; // 是否已经在建议城市中搜索
    /**
     * Only used to load the no-result toast text, so a startSearch must run before any failure
     * callback arrives.
     */
    private Context mContext;
    // ----------------- Poi(NearBy) 搜索相关参数 end ---------------------

    /**
     * 关键字查询
     *
     * @param keyword
     * @param onPoiSearchListener
     */
    public void startSearch(Context context, String city, String keyword, OnPoiSearchListener onPoiSearchListener) {
        // Stored because onPoiSearched arrives later and needs all three.
        this.poiSearchListener = onPoiSearchListener;
        this.mContext = context;
        this.mCity = city;
        // false marks a fresh search rather than a request for more pages.
        onPoiSearchListener.onPreSearch(false);// 查询前
        // Paging and the auto-load item count start again at 0 for each new search.
        mCurrentPage = 0;
        fillingCount = 0;
        LogUtil.e("keyword", keyword);
        LogUtil.e("city",city);
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery = new PoiSearch.Query(keyword, "", city);
        // 设置每页最多返回多少条poiitem
        mQuery.setPageSize(mPageSize);
        // 设置查第一页
        mQuery.setPageNum(mPageNum);
        // A new PoiSearch on each call; its response is handled in onPoiSearched.
        mPoiSearch = new PoiSearch(context, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 根据中心点
     *
     * @param context
     * @param city
     * @param latLng
     */
    public void startSearch(Context context, String city, LatLonPoint latLng, OnPoiSearchListener onPoiSearchListener) {
        this.poiSearchListener = onPoiSearchListener;
        this.mContext = context;
        onPoiSearchListener.onPreSearch(false);// 查询前
        this.mCity = city;
        mCurrentPage = 0;
        fillingCount = 0;
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery = new PoiSearch.Query("", "", city);
        // 设置每页最多返回多少条poiitem
        mQuery.setPageSize(mPageSize);
        // 设置查第一页
        mQuery.setPageNum(mPageNum);
        mPoiSearch = new PoiSearch(context, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        // 设置搜索区域为以MyLatLng点为圆心，其周围2000米范围
        if (latLng != null) {
            mPoiSearch.setBound(new PoiSearch.SearchBound(latLng, 2000, true));
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 根据中心点和类型
     *
     * @param context
     * @param city
     * @param latLng
     */
    public void startSearch(Context context, String city, LatLonPoint latLng, String type,
                            OnPoiSearchListener onPoiSearchListener) {
        this.poiSearchListener = onPoiSearchListener;
        this.mContext = context;
        onPoiSearchListener.onPreSearch(false);// 查询前
        this.mCity = city;
        mCurrentPage = 0;
        fillingCount = 0;
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery = new PoiSearch.Query("", type, city);
        // 设置每页最多返回多少条poiitem
        mQuery.setPageSize(mPageSize);
        // 设置查第一页
        mQuery.setPageNum(mPageNum);

        mPoiSearch = new PoiSearch(context, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        // 设置搜索区域为以MyLatLng点为圆心，其周围5000米范围
        if (latLng != null) {
            // Type searches cover 5000 m, compared with 2000 m for the point-only overload.
            mPoiSearch.setBound(new PoiSearch.SearchBound(latLng, 5000, true));
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only code 1000 is treated as success. Any other code shows the no-result toast and sends
        // null to onFetchData.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Only a response whose query equals the current mQuery is handled.
                if (poiResult.getQuery().equals(mQuery)) {// 是否是同一条
                    mPoiResult = poiResult;
                    // 取得当前页的poiitem数据，页数从数字0开始
                    List<PoiItem> poiItems = mPoiResult.getPois();
                    if (poiSearchListener != null) {
                        // An empty page with a city set, outside suggestion mode, is reported with
                        // an empty city name.
                        if (poiItems.size() == 0 && !TextUtils.isEmpty(mCity) && !isSuggest) {
                            poiSearchListener.onSearChSuggest("");
                        } else if (poiItems.size() == 0 && TextUtils.isEmpty(mCity) && !isSuggest && mPoiResult.getSearchSuggestionCitys().size() > 0) {//开始关键字查询城市.
                            // Enters suggestion mode and reports the first suggested city.
                            searchSuggestionCitys.addAll(mPoiResult.getSearchSuggestionCitys());
                            isSuggest = true;
                            mCityIndex = 0;
                            poiSearchListener.onSearChSuggest(searchSuggestionCitys.get(mCityIndex).getCityName());
                        } else if (poiItems.size() == 0 && isSuggest && mCityIndex + 1 < searchSuggestionCitys.size()) { // 继续下一个建议城市
                            // Each further empty result moves to the next suggested city. Once the
                            // list is used up, an empty page triggers only onPostSearch.
                            mCityIndex++;
                            poiSearchListener.onSearChSuggest(searchSuggestionCitys.get(mCityIndex).getCityName());
                        } else if (poiItems.size() != 0) { // 这里才是返回数据
                            // Items arrive page by page, so one search may call onFetchData
                            // several times.
                            poiSearchListener.onFetchData(poiItems);
                            fillingCount += poiItems.size();
                            // Loads more pages until 10 items have arrived. nextPage stops at the
                            // last page, so a small result set just ends.
                            if (fillingCount < 10) {
                                nextPage2();
                            } else {
                                // Cleared so that the next run of pages is counted from zero.
                                fillingCount = 0;
                            }
                        }
                    }
                }
            } else {
                // A success code with no result or query is also treated as no result.
                ToastManager.showShortToast(mContext.getString(R.string.no_result));
                if (poiSearchListener!=null) {
                    poiSearchListener.onFetchData(null);
                }
            }
        } else {
            ToastManager.showShortToast(mContext.getString(R.string.no_result));
            if (poiSearchListener!=null) {
                poiSearchListener.onFetchData(null);
            }
        }
        // Runs after every response, including skipped and failed ones, and passes the raw result
        // code.
        if (poiSearchListener!=null) {
            poiSearchListener.onPostSearch(i);// 查询后
        }
    }

    /**
     * Left empty, so single-item lookup results are ignored.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * 下一页
     */
    public void nextPage() {
        // Needs a previously accepted result; before the first response it does nothing.
        if (mQuery != null && mPoiSearch != null && mPoiResult != null) {
            // For example, a page count of 3 lets mCurrentPage go 0 to 1 to 2, and then it stops.
            if (mPoiResult.getPageCount() - 1 > mCurrentPage) {
                if (poiSearchListener!=null) {
                    // true tells the listener this request loads more pages.
                    poiSearchListener.onPreSearch(true);// 查询前
                }
                mCurrentPage++;
                // Reuses mQuery and mPoiSearch with only the page number changed.
                mQuery.setPageNum(mCurrentPage);// 设置查后一页
                mPoiSearch.searchPOIAsyn();
            }
        }
    }

    /**
     * 自加载
     */
    public void nextPage2() {
        // The same step as nextPage, so it too stops at the last page. It is called while too
        // few items have arrived.
        nextPage();
    }
}
