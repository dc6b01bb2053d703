/*
 * Stand-in for Aria 3.x's DownloadTask (com.arialyy.aria.core.download), written from the app's
 * callers, not from the library's code: one download, with the file it writes and its progress.
 */
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final String url;
    private final String filePath;
    private volatile int percent;

    DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    String getUrl() {
        return url;
    }

    void setPercent(int percent) {
        this.percent = percent;
    }

    /** Progress from 0 to 100; it stays 0 while the server gives no length. */
    public int getPercent() {
        return percent;
    }

    public String getFilePath() {
        return filePath;
    }
}
