package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.LMIssueBean;

/**
 * Delivers the LMIssueBean on success; the error callback carries no detail.
 */
public interface OnLMIssueListener {

    public void onLMIssueError();

    public void onLMIssueSuccess(LMIssueBean lMIssueBean);
}
