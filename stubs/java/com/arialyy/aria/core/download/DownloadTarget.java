/*
 * Stand-in for Aria 3.x's download target (com.arialyy.aria.core.download), written from the app's
 * callers, not from the library's code: one URL to fetch into a file. start() downloads it on a
 * background thread, reporting each new whole percent as running and the end as complete; a failed
 * download is logged and its partial file removed.
 */
package com.arialyy.aria.core.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTarget {

    private final String url;
    private String filePath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void start() {
        final DownloadTask task = new DownloadTask(url, filePath);
        new Thread(() -> download(task), "aria-download").start();
    }

    private static void download(DownloadTask task) {
        File file = new File(task.getFilePath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLength();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != task.getPercent() && percent < 100) {
                        task.setPercent(percent);
                        DownloadReceiver.dispatch(task, false);
                    }
                }
            }
            task.setPercent(100);
            DownloadReceiver.dispatch(task, true);
        } catch (IOException e) {
            Log.e("Aria", "download failed: " + task.getUrl(), e);
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
