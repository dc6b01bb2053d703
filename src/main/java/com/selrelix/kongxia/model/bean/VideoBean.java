package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A video: its file, cover and size.
 */
public class VideoBean implements Serializable {
    private String videoUrl;
    private String coverUrl;
    private long time;//秒
    private int width;
    private int height;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getTime() {
        return time;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
