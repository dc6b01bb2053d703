package com.selrelix.kongxia.config;

import android.os.Environment;

/**
 * Where recorded, trimmed, transcoded and edited short videos are written. RECORD_FILE_PATH is the
 * recorder's cache folder for the recorded sections.
 */
public class VideoConfig {
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/kongxia/video/";
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record/";
    public static final String TRIM_FILE_PATH = VIDEO_STORAGE_DIR + "trimmed.mp4";
    public static final String TRANSCODE_FILE_PATH = VIDEO_STORAGE_DIR + "transcoded.mp4";
    public static final String EDITED_FILE_PATH = VIDEO_STORAGE_DIR + "edited.mp4";
}
