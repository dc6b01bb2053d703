package com.selrelix.kongxia.greendao;

import java.io.Serializable;

/**
 * A local video of the login user (recorded or picked from the album) and the state of its upload.
 */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private int status;
    private String picPath;
    private String videoPath;
    private String picUrl;
    private String videoUrl;
    private String mmdId;
    private long videoTime;
    private String content;
    private String labelId;
    private String userId;
    private long overTimes;
    private boolean isRecord;
    private long videoId;
    private String videoName;
    private String authorName;
    private String description;
    private String videoFolderPath;
    private String createTime;
    private long duration;
    private String thumbPath;
    private int rotate;
    private String lat;
    private String lon;
    private long time;
    private int width;
    private int height;
    private boolean selected;
    private boolean fromAlbum;
    private long size;
    private String location;

    public VideoInfo() {
    }

    public VideoInfo(Long id, int status, String picPath, String videoPath, String picUrl, String videoUrl, String mmdId, long videoTime, String content, String labelId, String userId, long overTimes, boolean isRecord, long videoId, String videoName, String authorName, String description, String videoFolderPath, String createTime, long duration, String thumbPath, int rotate, String lat, String lon, long time, int width, int height, boolean selected, boolean fromAlbum, long size, String location) {
        this.id = id;
        this.status = status;
        this.picPath = picPath;
        this.videoPath = videoPath;
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
        this.mmdId = mmdId;
        this.videoTime = videoTime;
        this.content = content;
        this.labelId = labelId;
        this.userId = userId;
        this.overTimes = overTimes;
        this.isRecord = isRecord;
        this.videoId = videoId;
        this.videoName = videoName;
        this.authorName = authorName;
        this.description = description;
        this.videoFolderPath = videoFolderPath;
        this.createTime = createTime;
        this.duration = duration;
        this.thumbPath = thumbPath;
        this.rotate = rotate;
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.width = width;
        this.height = height;
        this.selected = selected;
        this.fromAlbum = fromAlbum;
        this.size = size;
        this.location = location;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMmdId() {
        return mmdId;
    }

    public void setMmdId(String mmdId) {
        this.mmdId = mmdId;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getOverTimes() {
        return overTimes;
    }

    public void setOverTimes(long overTimes) {
        this.overTimes = overTimes;
    }

    public boolean getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoFolderPath() {
        return videoFolderPath;
    }

    public void setVideoFolderPath(String videoFolderPath) {
        this.videoFolderPath = videoFolderPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getFromAlbum() {
        return fromAlbum;
    }

    public void setFromAlbum(boolean fromAlbum) {
        this.fromAlbum = fromAlbum;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        this.isRecord = record;
    }

    public boolean isFromAlbum() {
        return fromAlbum;
    }
}
