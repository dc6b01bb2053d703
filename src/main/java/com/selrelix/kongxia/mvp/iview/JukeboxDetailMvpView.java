/*
 * Callbacks delivering a jukebox mission's detail bean or signalling an error.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.JukeboxMissionDetailBean;

/**
 * jukebox details ms view
 */

public interface JukeboxDetailMvpView {

    void getDetailSuccess(JukeboxMissionDetailBean data);

    void onError();
}
