/*
 * Presenter contract for saving a user's frequently visited addresses from tip and location lists.
 */
package com.selrelix.kongxia.mvp.ipresenter;

import com.selrelix.kongxia.model.bean.LocationBean;

import java.util.List;

public interface FrequentLocationMvpPresenter {
    void userOftenGoAddress(List<String> tipList, List<LocationBean> poiItemList, int addLocationType,
                            int position, String userId);
}
