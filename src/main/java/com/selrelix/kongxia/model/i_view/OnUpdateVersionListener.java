/*
 * Delivers a VersionUpdateBean on success; the failure callback carries no details of the cause.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.VersionUpdateBean;

public interface OnUpdateVersionListener {

	public void onUpdateVersionSuccess(VersionUpdateBean versionUpdateBean);

	public void onUpdateVersionError();
}
