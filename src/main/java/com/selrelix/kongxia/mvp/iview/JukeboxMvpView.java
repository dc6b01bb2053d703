/*
 * Callbacks for the jukebox main screen: leading-singer and mission lists, received data, and an
 * error signal.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.JukeboxLeadingData;
import com.selrelix.kongxia.model.bean.JukeboxMissionItemData;
import com.selrelix.kongxia.model.bean.JukeboxMyReceiveData;

import java.util.List;

/**
 * jukebox main ms view
 */

public interface JukeboxMvpView {
    void showLeadingSingerList(List<JukeboxLeadingData> list);

    void showMissionList(List<JukeboxMissionItemData> list);

    /**
     * Takes one JukeboxMyReceiveData object rather than a List like the two calls above.
     */
    void showMyReceiveList(JukeboxMyReceiveData data);

    void onError();
}
