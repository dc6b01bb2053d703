/*
 * Declares a sign call and a task request, each reporting through its own listener.
 */
package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.i_view.OnScoreTaskListener;
import com.selrelix.kongxia.model.i_view.OnSignListener;

public interface ScoreInterface {
    void sign(final OnSignListener mOnSignListener);
    void getTask(final OnScoreTaskListener mOnScoreTaskListener);
}
