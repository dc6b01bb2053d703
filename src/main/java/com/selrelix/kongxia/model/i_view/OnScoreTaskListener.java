/*
 * Callback for a score task request: success delivers the ScoreTaskBean, failure delivers the
 * VolleyError.
 */
package com.selrelix.kongxia.model.i_view;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.ScoreTaskBean;

public interface OnScoreTaskListener {

	public void onScoreTaskSuccess(ScoreTaskBean scoreTaskBean);

	public void onScoreTaskError(VolleyError error);
}
