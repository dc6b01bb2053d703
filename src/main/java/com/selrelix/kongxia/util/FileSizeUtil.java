package com.selrelix.kongxia.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders, and their display text.
 */
public class FileSizeUtil {

    /** Bytes in the file, or in all files under the folder; 0 when it does not exist. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Size of the file or folder at the path as display text, e.g. "1.25MB". */
    public static String getAutoFileOrFilesSize(String path) {
        return FormetFileSize(getFolderSize(new File(path)));
    }

    /** Display text of a byte count in B, KB, MB or GB with two decimals. */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }
}
