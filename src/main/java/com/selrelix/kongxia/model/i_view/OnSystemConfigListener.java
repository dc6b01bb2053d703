/*
 * Delivers the SystemConfigBean on success; on failure it passes the VolleyError so the caller can
 * inspect the cause.
 */
package com.selrelix.kongxia.model.i_view;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.SystemConfigBean;

public interface OnSystemConfigListener {

	public void onSystemConfigSuccess(SystemConfigBean systemConfigBean);

	public void onSystemConfigError(VolleyError volleyError);
}
