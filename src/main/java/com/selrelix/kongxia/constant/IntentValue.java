/*
 * Integer values sent in extras that tell the receiving screen which mode it was opened in. They
 * cover video record types, guide actions, verification choices, location pickers and video
 * sources.
 */
package com.selrelix.kongxia.constant;

public class IntentValue {


    /**
     * 录像标签进入类别值，IntentKey.VIDEO_RECORD_TYPE
     */
    public static final int VIDEO_RECORD_TYPE_MMD = 1528;
    public static final int VIDEO_RECORD_TYPE_VIDEO_SHOW = 1530;

    /********
     * m秀引导
     ***/
    //点赞
    public static final int CLICK_LIKE = 3435;
    //打赏
    public static final int CLICK_COMMEND = 3436;
    //认证
    public static final int JUST_FACE = 3433;
    public static final int JUST_AVATAR = 3434;
    /**
     * At 555, this value lies outside the 3433–3436 run used by its neighbours.
     */
    public static final int FACE_AND_AVATAR = 555;
    public static final int SELECT_LOCATION = 2102;
    public static final int SELECT_LOCATION_WITH_CITY = 2103;

    public final static int VIDEO_SOURCE_ALBUM = 1622;//视频来之相册
    public final static int VIDEO_SOURCE_RECORD = 1623;//视频来自录像


}
