package com.selrelix.kongxia.util;

import java.io.File;

/**
 * Clears cached files.
 */
public class DataCleanManager {

    /** Deletes the file, or everything inside the folder; the folder itself stays. */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
                child.delete();
            }
        }
    }
}
