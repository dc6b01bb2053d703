/*
 * Callbacks PoiSearchHelper uses to report search start, suggested cities, fetched items and
 * completion.
 */
package com.selrelix.kongxia.model.i_view;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface OnPoiSearchListener {
    void onSearChSuggest(String city);
    void onPreSearch(boolean isLoadMore);
    void onPostSearch(int resultCode);
    void onFetchData(List<PoiItem> result);
}
