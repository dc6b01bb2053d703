/*
 * Stand-in for RongCloud IM's customer-service listener, written from the app's callers.
 */
package io.rong.imlib;

import io.rong.imlib.model.CSGroupItem;
import io.rong.imlib.model.CustomServiceMode;

import java.util.List;

public interface ICustomServiceListener {
    void onSuccess(CustomServiceConfig config);

    void onError(int code, String message);

    void onModeChanged(CustomServiceMode mode);

    void onQuit(String message);

    void onPullEvaluation(String dialogId);

    void onSelectGroup(List<CSGroupItem> groups);
}
