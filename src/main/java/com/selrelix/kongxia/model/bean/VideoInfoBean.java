/*
 * Holds one video entry from a list response together with local extras, and is Serializable so
 * the whole object can be passed. Every field type, including MMDInfo, GroupBean, Moment,
 * MmdTipsBean and the greenDAO VideoInfo, must itself be serializable at runtime, or writing the
 * object fails. Fields are plain get/set pairs with no logic.
 */
package com.selrelix.kongxia.model.bean;

import com.selrelix.kongxia.greendao.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 视频的数据
 */
public class VideoInfoBean implements Serializable{

    /**
     * distance : 10
     * mmd : {}
     * sort_value : 5b26ea18af3c243aba219a1a_NONE
     * sort_value1 :
     * sort_value2 :
     * current_type : random
     * mmd_tips : []
     * video_id : 5b22390c6b5388211228fb2b
     * type : passed_mmd
     */

    private String distance;
    /**
     * Arrives as an object, empty in the sample, and stays null when the key is missing.
     */
    private MMDInfo mmd;
    /**
     * Opaque paging marker kept as text; sort_value1 and sort_value2 sit beside it and are empty
     * strings in the sample.
     */
    private String sort_value;
    /**
     * Text tag, such as random in the sample, stored without validation.
     */
    private String current_type;
    private String sort_value1;
    private String sort_value2;
    private String video_id;
    private String type;
    /**
     * Not among the sample keys; an int that reads 0 until set.
     */
    private int like_status;
    /**
     * Not among the sample keys either; it defaults to 0 until set.
     */
    private int selectPosition;
    private GroupBean group;
    /**
     * An empty list in the sample and null if the key is missing, so check both before iterating.
     */
    private List<MmdTipsBean> mmd_tips;

    /**
     * sk has type Moment, and sk_tips reuses MmdTipsBean, the element type of mmd_tips.
     */
    private Moment sk;
    private List<MmdTipsBean> sk_tips;

    //数据库视频信息
    private VideoInfo locVideo;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    /**
     * locVideo is a greenDAO database row and not among the sample keys, so it is null unless code
     * sets it.
     */
    public VideoInfo getLocVideo() {
        return locVideo;
    }

    public void setLocVideo(VideoInfo locVideo) {
        this.locVideo = locVideo;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public MMDInfo getMmd() {
        return mmd;
    }

    public void setMmd(MMDInfo mmd) {
        this.mmd = mmd;
    }

    public String getSort_value() {
        return sort_value;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }

    public String getCurrent_type() {
        return current_type;
    }

    public void setCurrent_type(String current_type) {
        this.current_type = current_type;
    }

    public List<MmdTipsBean> getMmd_tips() {
        return mmd_tips;
    }

    public void setMmd_tips(List<MmdTipsBean> mmd_tips) {
        this.mmd_tips = mmd_tips;
    }

    public String getSort_value1() {
        return sort_value1;
    }

    public void setSort_value1(String sort_value1) {
        this.sort_value1 = sort_value1;
    }

    public String getSort_value2() {
        return sort_value2;
    }

    public void setSort_value2(String sort_value2) {
        this.sort_value2 = sort_value2;
    }

    public int getLike_status() {
        return like_status;
    }

    public void setLike_status(int like_status) {
        this.like_status = like_status;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Moment getSk() {
        return sk;
    }

    public void setSk(Moment sk) {
        this.sk = sk;
    }

    public List<MmdTipsBean> getSk_tips() {
        return sk_tips;
    }

    public void setSk_tips(List<MmdTipsBean> sk_tips) {
        this.sk_tips = sk_tips;
    }
}
