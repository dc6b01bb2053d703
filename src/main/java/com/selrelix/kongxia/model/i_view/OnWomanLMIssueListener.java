/*
 * Delivers an LMWomanIssueBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.LMWomanIssueBean;

public interface OnWomanLMIssueListener {

	public void onLMIssueSuccess(LMWomanIssueBean lMWomanIssueBean);

	public void onLMIssueError();
}
