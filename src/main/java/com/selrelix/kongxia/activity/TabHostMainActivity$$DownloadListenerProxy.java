package com.selrelix.kongxia.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

/**
 * Aria 下载回调代理，转发到 TabHostMainActivity
 */

public final class TabHostMainActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {

  private TabHostMainActivity activity;

  @Override
  public void onTaskComplete(DownloadTask task) {
      activity.taskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
      activity.running(task);
  }

  @Override
  public void setListener(Object obj) {
      activity=(TabHostMainActivity)obj;
  }
}
