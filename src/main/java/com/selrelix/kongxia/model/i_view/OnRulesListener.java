package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.RulesBean;

/**
 * Delivers the RulesBean on success; the error callback gets the message to show.
 */
public interface OnRulesListener {

    public void onRulesSuccess(RulesBean rulesBean);

    public void onRulesError(String msg);
}
