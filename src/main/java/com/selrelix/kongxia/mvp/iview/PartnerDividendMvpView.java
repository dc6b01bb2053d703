/*
 * Callbacks for the partner dividend screen: show the tip and invite code, add detail and record
 * data, and report errors.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.PartnerDetailListData;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.PartnerRecordedItemData;

import java.util.List;

/**
 * partner dividend ms view
 */

public interface PartnerDividendMvpView {

    void showTipAndCode(PartnerInvitateCodeData code);

    void addDetailData(PartnerDetailListData data);

    void addRecordData(List<PartnerRecordedItemData> data);

    void onError();

    /**
     * Push-setting results have their own success and error pair, separate from the general
     * onError.
     */
    void onPushSettingSuccess();

    void onPushSettingError();
}
