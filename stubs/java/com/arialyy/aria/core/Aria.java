/*
 * Stand-in for the Aria 3.x download API (com.arialyy.aria.core), written from the app's callers, not
 * from the library's code. Aria.download(obj) gives the receiver through which obj registers for
 * download events and starts downloads.
 */
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
