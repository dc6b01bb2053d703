/*
 * Holds one user's profile as Gson reads it from JSON and writes it back, and it can also be
 * passed through Java serialization. Almost every member is a plain field with a getter and
 * setter. Where a JSON key differs from the field name, @SerializedName maps the two. Fields
 * without the annotation use their own Java name as the key, so renaming them changes the wire
 * format. Nothing is validated, and the derived methods getNickname, isMale, isFemale and toString
 * only read the stored fields, so callers need no particular call order.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every object reachable through its
 * non-transient fields, including the nested beans and list elements, is itself Serializable.
 */
public class UserInfo implements Serializable {
    /**
     * These are the values expected in followStatus. Gson skips static fields by default, so the
     * constants are never read from JSON. A missing follow_status leaves the int default 0, which
     * equals the not-yet-followed value.
     */
    public static final int FOLLOW_STATUS_NO_YET = 0; //  未关注
    public static final int FOLLOW_STATUS_FOLLOWED = 1; //  已关注
    public static final int FOLLOW_STATUS_MUTUALLY = 2; //  互相关注
    /**
     * isMale and isFemale compare gender against these two values. A gender left at its default 0
     * matches neither, so such a user is neither male nor female here.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    /**
     * The field has no annotation, so its JSON key is "_id". The underscore-style accessors get_id
     * and set_id read and write it.
     */
    private String _id;

    public String getOld_avatar_origin() {
        return old_avatar_origin;
    }

    public void setOld_avatar_origin(String old_avatar_origin) {
        this.old_avatar_origin = old_avatar_origin;
    }

    /**
     * getNickname returns this value in place of nickname while nickNameStatus is 3. getZWMId
     * returns it unchanged whatever the status is.
     */
    private String ZWMId;
    private String version;
    private String uid;
    /**
     * This nested object is filled from the "error" key. It stays null when the key is absent.
     */
    private ResultError error;
    /**
     * Distance is kept as text exactly as received, so any unit or rounding comes from the server
     * string.
     */
    private String distance;
    private String uuid;
    private String avatar;
    private String old_avatar;
    private String old_avatar_origin;
    private String nickname;
    private int gender;
    private int age;
    private String constellation;
    /**
     * The JSON key is "current_city_name". Renaming the Java field leaves parsing unchanged, but
     * changing the annotation value does not.
     */
    @SerializedName("current_city_name")
    private String currentCity;
    private String generation;

    /**
     * The accessor comes before its field. The field's annotation repeats its own name, so the key
     * stays "isNeedFace" even if the field is renamed.
     */
    public boolean isNeedFace() {
        return isNeedFace;
    }

    public void setNeedFace(boolean needFace) {
        isNeedFace = needFace;
    }

    /**
     * The explicit key pins the JSON name. Without it, a rename of this boolean would silently
     * stop it from being filled.
     */
    @SerializedName("isNeedFace")
    private boolean isNeedFace;
    /**
     * The list of strings is stored and returned by reference, so a caller that mutates the
     * returned list changes this object.
     */
    private List<String> faces;

    private String work;
    private String interest;
    /**
     * This is held as a double, so fractional values in "last_login_day" survive parsing. The text
     * in lastLoginUpdateDate is stored beside it and never combined with it here.
     */
    @SerializedName("last_login_day")
    private double lastLoginTimeInterval;
    @SerializedName("last_login_day_update")
    private String lastLoginUpdateDate;
    /**
     * The double is read from "loc_num". Its companion date string below is kept separately, and
     * neither is checked against the other.
     */
    @SerializedName("loc_num")
    private double locNum;//价值排行参数
    @SerializedName("loc_num_update_at")
    private String locNumUpdateDate;
    /**
     * The int comes from the JSON key "rank". If that key held a fractional number, Gson's int
     * parsing would throw rather than truncate.
     */
    @SerializedName("rank")
    private int popularityRank;//价值排名
    @SerializedName("new_query_at")
    private String queryAtDate;
    /**
     * The text is read from "lastLoginAtText". It is independent of the numeric
     * lastLoginTimeInterval, and nothing keeps the two consistent.
     */
    @SerializedName("lastLoginAtText")
    private String lastLogin;
    @SerializedName("country_code")
    private String countryCode;
    /**
     * The numeric value and its text form heightIn are separate fields. Setting one never updates
     * the other, and toString prints both; weight and weightIn behave the same way.
     */
    private int height;
    private String heightIn;
    private int weight;
    private String weightIn;
    private double minPrice;
    private String bio;
    /**
     * These two prices are plain doubles. A missing key leaves 0.0, so callers cannot tell
     * "absent" from "zero".
     */
    private double red_packet_price;
    private double take_red_packet_price;


    /**
     * The key is "bv_from_qchat". The accessors are getFastChatStatus and setFastChatStatus, using
     * a get prefix rather than is.
     */
    @SerializedName("bv_from_qchat")
    private boolean fastChatStatus;//视频速聊开关

    public boolean isOpenPayChat() {
        return openPayChat;
    }

    public void setOpenPayChat(boolean openPayChat) {
        this.openPayChat = openPayChat;
    }

    /**
     * This flag is read from "open_qchat". It is separate from fastChatStatus and openPayChat, and
     * none of the three setters touches the others.
     */
    @SerializedName("open_qchat")
    private boolean isOpenFastChat;//闪聊开关
    private int integral;//积分
    @Expose
    @SerializedName("open_charge")
    private boolean openPayChat; // 是否开启付费闪聊

    @Expose
    @SerializedName("open_charge_channel")
    private String openChargeChannel;

    public String getOpenChargeChannel() {
        return openChargeChannel;
    }

    public void setOpenChargeChannel(String openChargeChannel) {
        this.openChargeChannel = openChargeChannel;
    }

    /**
     * This int comes from "gender_status" and is separate from gender. isMale and isFemale never
     * look at it.
     */
    @SerializedName("gender_status")
    private int detectedGenderStatus;//性别人脸识别状态
    /**
     * The total is read from "mcoin_total" into an int. getCoin and setCoin below are its
     * accessors.
     */
    @SerializedName("mcoin_total")
    private int coin;//花币总量


    public boolean isOpenFastChat() {
        return isOpenFastChat;
    }

    public void setOpenFastChat(boolean openFastChat) {
        isOpenFastChat = openFastChat;
    }

    /**
     * The count is read from "link_mic_good_comments_count" and defaults to 0 when the key is
     * absent.
     */
    @SerializedName("link_mic_good_comments_count")
    private int goodCommentsCount; //得到的好评数量
    /**
     * Gson builds this class through its implicit no-arg constructor, so this initializer runs. A
     * JSON object without "nickname_status" therefore yields -5 rather than 0. Only the value 3
     * changes what getNickname returns.
     */
    @SerializedName("nickname_status")
    private int nickNameStatus = -5; // 昵称状态
    /**
     * This has no annotation, so the key is "bio_status". As with nickNameStatus, a missing key
     * leaves the initializer's -1 instead of 0.
     */
    private int bio_status = -1; // 自我介绍状态
    @SerializedName("bio_violation_type")
    private int bioViolationType; //自我介绍审核不通过类型
    /**
     * The key is "avatarStatus". The value is stored as received and also printed by toString.
     */
    private int avatarStatus;
    private boolean banFriends;
    /**
     * These rejected-value and reason strings are held beside avatar and nickname. Setting them
     * never changes the current avatar or nickname fields.
     */
    private String avatar_unpass;
    private String avatar_unpass_reason;
    private String nickname_unpass;
    private String nickname_unpass_reason;
    private int avatar_manual_status; // 头像审核状态

    /**
     * The creation time is kept as the raw string from "created_at" and is not parsed into a date
     * here.
     */
    @SerializedName("created_at")
    private String createdTime;
    private RealnameBean realname;//用户实名认证信息

    private List<String> device;
    /**
     * photos and originalPhotos come from "photos" and "photos_origin" respectively. Each setter
     * replaces only its own list.
     */
    private List<PhotosBean> photos;
    @SerializedName("photos_origin")
    private List<PhotosBean> originalPhotos;
    private AddressBean address;
    private List<String> tags;
    @SerializedName("photo_updated_at")
    private String photoUpdatedTime;
    /**
     * This is meant to hold one of the FOLLOW_STATUS_* values. Nothing checks it, so any other
     * number from the server is kept as is.
     */
    @SerializedName("follow_status")
    private int followStatus;
    /**
     * These counts and amounts are Strings, so callers must parse them before doing arithmetic.
     * Each is null when its key is absent.
     */
    private String answer_count;
    private String follower_count;
    private String following_count;
    private String answer_count_myask;
    private String give_hb_price_myask;
    private String get_hb_price_myask;
    private String get_hb_count;
    private String get_hb_price;
    private String mmd_seen_count;
    /**
     * banStatus, banFriends and the ban object are filled independently from their own keys.
     * Nothing here derives one from another.
     */
    private boolean banStatus;
    private BanBean ban;
    private String birthday;

    /**
     * balance and frozen are kept as text, so any decimal formatting is exactly what the server
     * sent.
     */
    private String balance;
    private String frozen;
    private boolean today_issign;
    private boolean have_wechat_no;//是否拥有过可价值提升的微信
    private double money_get_by_wechat_no;//上传可提升价值的微信号拿到的钱
    private boolean can_see_wechat_no;//是否设置了可以看到微信号

    /**
     * These are ints rather than booleans, so whatever numeric values arrive in "open_pdg_sms" and
     * "open_pd_sms" are kept without mapping.
     */
    @SerializedName("open_pdg_sms")
    private int openPdgSms; //小纸条通知
    @SerializedName("open_pd_sms")
    private int openPdSms; //新消息通知

    private int level;  // 等级
    /**
     * The key is "base_video". toString embeds this object through its own toString, or prints
     * "null" when it is absent.
     */
    @SerializedName("base_video")
    private VideoShow baseVideo;//个人小视频
    private IDPhoto id_photo;

    public double getWechat_price() {
        return wechat_price;
    }

    public void setWechat_price(double wechat_price) {
        this.wechat_price = wechat_price;
    }

    private double wechat_price;
    /**
     * This defaults to true when the JSON has no "selected" key. That differs from the other
     * booleans, which default to false.
     */
    private boolean selected = true;
    private int orderLimit;
    private int get_like_count; //获得喜欢的数量
    private int video_count; //视频聊天的数量
    /**
     * The explicit 0 equals the int default, so the initializer does not change parsing.
     */
    private int trust_score = 0;//信任值
    private UserScore last_days;//用于计算信任值
    private PrivacyConfigBean privacy_config;
    private boolean have_red_packet;//是否抢到红包 true抢到
    private boolean can_take_red_packet;//可以抢红包 true可以
    private boolean have_id_photo; //用户是否通过 身份认证 true上传并且审核通过
    private boolean can_see_real_id_photo; //是否可以查看认证视频 true可以查看
    private RentBean rent;
    /**
     * The flag is read from "have_close_account" and exposed as isAccountClosed and
     * setAccountClosed.
     */
    @SerializedName("have_close_account")
    private boolean accountClosed;
    private int prettyLevel;
    private UserMark mark;

    public boolean isShowOpenQchat() {
        return isShowOpenQchat;
    }

    public void setShowOpenQchat(boolean showOpenQchat) {
        isShowOpenQchat = showOpenQchat;
    }

    /**
     * The accessors isShowOpenQchat and setShowOpenQchat appear just above this field.
     */
    private boolean isShowOpenQchat;//是否显示开启闪聊按钮

    public boolean getFastChatStatus() {
        return fastChatStatus;
    }

    public void setFastChatStatus(boolean fastChatStatus) {
        this.fastChatStatus = fastChatStatus;
    }

    /**
     * The key is "rent_need_pay". The flag has no link to the rent object, and each can be set
     * without the other.
     */
    @SerializedName("rent_need_pay")
    private boolean needMemberFee;
    /**
     * This has no annotation, so Gson reads it from a key spelled exactly "userGooToAddress".
     */
    private List<LocationBean> userGooToAddress;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
    /**
     * These three fields are public with no accessors. Gson still maps them by their own names,
     * and other code can write them directly.
     */
    public boolean have_commented_wechat_no; //是否对可提升价值的微信号做过评价
    //微信号评价内容及评分
    public List<String> wechat_comment_content;
    public int wechat_comment_score;


    public int getOpenPdSms() {
        return openPdSms;
    }

    public void setOpenPdSms(int openPdSms) {
        this.openPdSms = openPdSms;
    }

    public int getOpenPdgSms() {
        return openPdgSms;
    }

    public void setOpenPdgSms(int openPdgSms) {
        this.openPdgSms = openPdgSms;
    }

    private String phone;

    public boolean isHave_id_photo() {
        return have_id_photo;
    }

    public void setHave_id_photo(boolean have_id_photo) {
        this.have_id_photo = have_id_photo;
    }

    public boolean isCan_see_real_id_photo() {
        return can_see_real_id_photo;
    }

    public void setCan_see_real_id_photo(boolean can_see_real_id_photo) {
        this.can_see_real_id_photo = can_see_real_id_photo;
    }

    public IDPhoto getId_photo() {
        return id_photo;
    }

    public void setId_photo(IDPhoto id_photo) {
        this.id_photo = id_photo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getBio_status() {
        return bio_status;
    }

    public void setBio_status(int bio_status) {
        this.bio_status = bio_status;
    }

    public boolean isToday_issign() {
        return today_issign;
    }

    public void setToday_issign(boolean today_issign) {
        this.today_issign = today_issign;
    }

    public String getOld_avatar() {
        return old_avatar;
    }

    public void setOld_avatar(String old_avatar) {
        this.old_avatar = old_avatar;
    }

    public int getAvatar_manual_status() {
        return avatar_manual_status;
    }

    public void setAvatar_manual_status(int avatar_manual_status) {
        this.avatar_manual_status = avatar_manual_status;
    }

    public int getPrettyLevel() {
        return prettyLevel;
    }

    public void setPrettyLevel(int prettyLevel) {
        this.prettyLevel = prettyLevel;
    }

    /**
     * This returns the raw stored value even while getNickname is substituting it for the
     * nickname.
     */
    public String getZWMId() {
        return ZWMId;
    }

    public void setZWMId(String ZWMId) {
        this.ZWMId = ZWMId;
    }
    /**
     * The value starts true unless the JSON or setSelected changes it.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getGoodCommentsCount() {
        return goodCommentsCount;
    }

    public void setGoodCommentsCount(int goodCommentsCount) {
        this.goodCommentsCount = goodCommentsCount;
    }

    public String getBio() {
        return bio;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getBioViolationType() {
        return bioViolationType;
    }

    public void setBioViolationType(int bioViolationType) {
        this.bioViolationType = bioViolationType;
    }

    public int getGender() {
        return gender;
    }

    /**
     * This goes through getGender. For example, gender 1 gives true, while 2 or the default 0
     * gives false.
     */
    public boolean isMale() {
        return getGender() == GENDER_MALE;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Gender 2 gives true. Because 0 fails both checks, isMale and isFemale can both be false for
     * the same user.
     */
    public boolean isFemale() {
        return getGender() == GENDER_FEMALE;
    }


    public boolean isNeedMemberFee() {
        return needMemberFee;
    }

    public void setNeedMemberFee(boolean needMemberFee) {
        this.needMemberFee = needMemberFee;
    }

    public int getDetectedGenderStatus() {
        return detectedGenderStatus;
    }

    public void setDetectedGenderStatus(int detectedGenderStatus) {
        this.detectedGenderStatus = detectedGenderStatus;
    }

    public int getPopularityRank() {
        return popularityRank;
    }

    public String getQueryAtDate() {
        return queryAtDate;
    }

    public void setQueryAtDate(String queryAtDate) {
        this.queryAtDate = queryAtDate;
    }

    public void setPopularityRank(int popularityRank) {
        this.popularityRank = popularityRank;
    }

    public boolean isAccountClosed() {
        return accountClosed;
    }

    public void setAccountClosed(boolean accountClosed) {
        this.accountClosed = accountClosed;
    }

    public String getAvatar_unpass() {
        return avatar_unpass;
    }

    public void setAvatar_unpass(String avatar_unpass) {
        this.avatar_unpass = avatar_unpass;
    }

    public String getAvatar_unpass_reason() {
        return avatar_unpass_reason;
    }

    public void setAvatar_unpass_reason(String avatar_unpass_reason) {
        this.avatar_unpass_reason = avatar_unpass_reason;
    }

    public String getNickname_unpass() {
        return nickname_unpass;
    }

    public void setNickname_unpass(String nickname_unpass) {
        this.nickname_unpass = nickname_unpass;
    }

    public String getNickname_unpass_reason() {
        return nickname_unpass_reason;
    }

    public void setNickname_unpass_reason(String nickname_unpass_reason) {
        this.nickname_unpass_reason = nickname_unpass_reason;
    }

    /**
     * This returns the stored list itself, not a copy, so changes made by the caller show up in
     * this object.
     */
    public List<PhotosBean> getOriginalPhotos() {
        return originalPhotos;
    }

    public void setOriginalPhotos(List<PhotosBean> originalPhotos) {
        this.originalPhotos = originalPhotos;
    }

    public double getMoney_get_by_wechat_no() {
        return money_get_by_wechat_no;
    }

    public void setMoney_get_by_wechat_no(double money_get_by_wechat_no) {
        this.money_get_by_wechat_no = money_get_by_wechat_no;
    }

    public boolean isHave_wechat_no() {
        return have_wechat_no;
    }

    public void setHave_wechat_no(boolean have_wechat_no) {
        this.have_wechat_no = have_wechat_no;
    }

    public boolean isCan_see_wechat_no() {
        return can_see_wechat_no;
    }

    public void setCan_see_wechat_no(boolean can_see_wechat_no) {
        this.can_see_wechat_no = can_see_wechat_no;
    }


    public UserScore getLast_days() {
        return last_days;
    }

    public void setLast_days(UserScore last_days) {
        this.last_days = last_days;
    }

    public int getGet_like_count() {
        return get_like_count;
    }

    public void setGet_like_count(int get_like_count) {
        this.get_like_count = get_like_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getTrust_score() {
        return trust_score;
    }

    public void setTrust_score(int trust_score) {
        this.trust_score = trust_score;
    }

    public PrivacyConfigBean getPrivacy_config() {
        return privacy_config;
    }

    public void setPrivacy_config(PrivacyConfigBean privacy_config) {
        this.privacy_config = privacy_config;
    }


    /**
     * The backing field realname_abroad is declared after these accessors. It has no annotation,
     * so its key is "realname_abroad".
     */
    public AbroadBean getRealname_abroad() {
        return realname_abroad;
    }

    public void setRealname_abroad(AbroadBean realname_abroad) {
        this.realname_abroad = realname_abroad;
    }

    private AbroadBean realname_abroad;//实名认证登记------海外用户

    public double getRed_packet_price() {
        return red_packet_price;
    }

    public void setRed_packet_price(double red_packet_price) {
        this.red_packet_price = red_packet_price;
    }

    /**
     * The ArrayList comes from "tags_new". It is separate from the List<String> tags field, and
     * setting one never touches the other.
     */
    public ArrayList<InterestCateBean> getPersonalTags() {
        return personalTags;
    }

    public void setPersonalTags(ArrayList<InterestCateBean> personalTags) {
        this.personalTags = personalTags;
    }

    public ArrayList<InterestCateBean> getWorkTags() {
        return workTags;
    }

    public void setWorkTags(ArrayList<InterestCateBean> workTags) {
        this.workTags = workTags;
    }

    public LoginWechat getWechat() {
        return wechat;
    }

    public void setWechat(LoginWechat wechat) {
        this.wechat = wechat;
    }

    public Login_qq getQq() {
        return qq;
    }

    public void setQq(Login_qq qq) {
        this.qq = qq;
    }

    public ArrayList<InterestCateBean> getInterestsTags() {
        return interestsTags;
    }

    public void setInterestsTags(ArrayList<InterestCateBean> interestsTags) {
        this.interestsTags = interestsTags;
    }

    /**
     * These three lists come from "tags_new", "works_new" and "interests_new". Their Java names
     * differ from the keys, so only the annotation values tie them to the JSON.
     */
    @SerializedName("tags_new")
    private ArrayList<InterestCateBean> personalTags;
    @SerializedName("works_new")
    private ArrayList<InterestCateBean> workTags;
    @SerializedName("interests_new")
    private ArrayList<InterestCateBean> interestsTags;
    /**
     * These login and push beans use their field names as JSON keys and stay null when the keys
     * are absent.
     */
    private LoginWechat wechat;
    private Login_qq qq;
    private WeiBoBean weibo;
    private PushConfigBean push_config;


    public String get_id() {
        return _id;
    }

    /**
     * The parameter is named id but is stored into _id. The JSON key therefore remains "_id".
     */
    public void set_id(String id) {
        _id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ResultError getError() {
        return error;
    }

    public void setError(ResultError error) {
        this.error = error;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public WeiBoBean getWeibo() {
        return weibo;
    }

    public void setWeibo(WeiBoBean weibo) {
        this.weibo = weibo;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAvatarStatus() {
        return avatarStatus;
    }

    public void setAvatarStatus(int avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * This returns ZWMId only when nickNameStatus equals 3, and the stored nickname otherwise. For
     * example, with status 3, nickname "abc" and ZWMId "x1" it returns "x1", while the default
     * status -5 returns "abc". setNickname has no visible effect here while the status is 3.
     */
    public String getNickname() {
        if (nickNameStatus == 3) {
            return ZWMId;
        } else {
            return nickname;
        }

    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNickNameStatus() {
        return nickNameStatus;
    }

    /**
     * Setting the status to 3 makes getNickname switch to ZWMId at once, without touching the
     * nickname field.
     */
    public void setNickNameStatus(int nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getOrderLimit() {
        return orderLimit;
    }

    public void setOrderLimit(int orderLimit) {
        this.orderLimit = orderLimit;
    }

    public String getPhotoUpdatedTime() {
        return photoUpdatedTime;
    }

    public void setPhotoUpdatedTime(String photoUpdatedTime) {
        this.photoUpdatedTime = photoUpdatedTime;
    }

    /**
     * The setter setBanStatus is declared further down, after the locNum accessors.
     */
    public boolean isBanStatus() {
        return banStatus;
    }

    public double getLocNum() {
        return locNum;
    }

    public void setLocNum(double locNum) {
        this.locNum = locNum;
    }

    public String getLocNumUpdateDate() {
        return locNumUpdateDate;
    }

    public void setLocNumUpdateDate(String locNumUpdateDate) {
        this.locNumUpdateDate = locNumUpdateDate;
    }

    public void setBanStatus(boolean banStatus) {
        this.banStatus = banStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<String> getFaces() {
        return faces;
    }

    public void setFaces(List<String> faces) {
        this.faces = faces;
    }

    public String getGeneration() {
        return generation;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHeightIn() {
        return heightIn;
    }

    public void setHeightIn(String heightIn) {
        this.heightIn = heightIn;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWeightIn() {
        return weightIn;
    }

    public void setWeightIn(String weightIn) {
        this.weightIn = weightIn;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * This returns the nested verification bean as stored, or null if the JSON had no "realname"
     * key.
     */
    public RealnameBean getRealname() {
        return realname;
    }

    public void setRealname(RealnameBean realname) {
        this.realname = realname;
    }

    public RentBean getRent() {
        return rent;
    }

    public void setRent(RentBean rent) {
        this.rent = rent;
    }

    public boolean isBanFriends() {
        return banFriends;
    }

    public void setBanFriends(boolean banFriends) {
        this.banFriends = banFriends;
    }

    public BanBean getBan() {
        return ban;
    }

    public void setBan(BanBean ban) {
        this.ban = ban;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getGet_hb_count() {
        return get_hb_count;
    }

    public void setGet_hb_count(String get_hb_count) {
        this.get_hb_count = get_hb_count;
    }

    public String getGet_hb_price() {
        return get_hb_price;
    }

    public void setGet_hb_price(String get_hb_price) {
        this.get_hb_price = get_hb_price;
    }

    public String getMmd_seen_count() {
        return mmd_seen_count;
    }

    public void setMmd_seen_count(String mmd_seen_count) {
        this.mmd_seen_count = mmd_seen_count;
    }

    /**
     * This returns the stored list reference, and null when "photos" was absent.
     */
    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getDevice() {
        return device;
    }

    public void setDevice(List<String> device) {
        this.device = device;
    }

    /**
     * The result can be compared with the FOLLOW_STATUS_* constants, though any int the server
     * sent is returned unchanged.
     */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    public String getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(String follower_count) {
        this.follower_count = follower_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(String following_count) {
        this.following_count = following_count;
    }

    public String getAnswer_count_myask() {
        return answer_count_myask;
    }

    public void setAnswer_count_myask(String answer_count_myask) {
        this.answer_count_myask = answer_count_myask;
    }

    public String getGive_hb_price_myask() {
        return give_hb_price_myask;
    }

    public void setGive_hb_price_myask(String give_hb_price_myask) {
        this.give_hb_price_myask = give_hb_price_myask;
    }

    public String getGet_hb_price_myask() {
        return get_hb_price_myask;
    }

    public void setGet_hb_price_myask(String get_hb_price_myask) {
        this.get_hb_price_myask = get_hb_price_myask;
    }

    public boolean isHave_red_packet() {
        return have_red_packet;
    }

    public void setHave_red_packet(boolean have_red_packet) {
        this.have_red_packet = have_red_packet;
    }

    public double getTake_red_packet_price() {
        return take_red_packet_price;
    }

    public void setTake_red_packet_price(double take_red_packet_price) {
        this.take_red_packet_price = take_red_packet_price;
    }

    public boolean isCan_take_red_packet() {
        return can_take_red_packet;
    }

    public void setCan_take_red_packet(boolean can_take_red_packet) {
        this.can_take_red_packet = can_take_red_packet;
    }

    public UserMark getMark() {
        return mark;
    }

    public void setMark(UserMark mark) {
        this.mark = mark;
    }

    public PushConfigBean getPush_config() {
        return push_config;
    }

    public void setPush_config(PushConfigBean push_config) {
        this.push_config = push_config;
    }

    @Override
    public String toString() {
        // Only a subset of fields is printed, quoted when they are strings. It reads the nickname
        // field directly rather than calling getNickname, so with status 3 the log shows the
        // stored nickname, not ZWMId. A null string prints as 'null'.
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarStatus=" + avatarStatus +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", height=" + height +
                ", heightIn='" + heightIn + '\'' +
                ", weight=" + weight +
                ", weightIn='" + weightIn + '\'' +
                ", baseVideo=" + baseVideo +
                '}';
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public VideoShow getBaseVideo() {
        return baseVideo;
    }

    public void setBaseVideo(VideoShow baseVideo) {
        this.baseVideo = baseVideo;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /**
     * This nested bean is filled from the "ban" object. Its fields use their own names as keys and
     * stay at defaults (0, false, null) when those keys are missing.
     */
    public static class BanBean implements Serializable {
        /**
         * read is an int while friends and forever are booleans, so a boolean sent under "read"
         * would not parse into this field.
         */
        private int read;
        private boolean friends;
        private boolean forever;
        private int cate;
        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }


        public int getCate() {
            return cate;
        }

        public void setCate(int cate) {
            this.cate = cate;
        }

        public boolean isFriends() {
            return friends;
        }

        public void setFriends(boolean friends) {
            this.friends = friends;
        }

        public boolean isForever() {
            return forever;
        }

        public void setForever(boolean forever) {
            this.forever = forever;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }

    public List<LocationBean> getUserGooToAddress() {
        return userGooToAddress;
    }

    public void setUserGooToAddress(List<LocationBean> userGooToAddress) {
        this.userGooToAddress = userGooToAddress;
    }

    /**
     * The backing list is declared after these accessors. It has no annotation, so its key is
     * "loc", and the list is returned by reference.
     */
    public List<Double> getLoc() {
        return loc;
    }

    public void setLoc(List<Double> loc) {
        this.loc = loc;
    }

    /**
     * This returns the double read from "last_login_day", or 0.0 when the key was absent.
     */
    public double getLastLoginTimeInterval() {
        return lastLoginTimeInterval;
    }

    public void setLastLoginTimeInterval(double lastLoginTimeInterval) {
        this.lastLoginTimeInterval = lastLoginTimeInterval;
    }

    public String getLastLoginUpdateDate() {
        return lastLoginUpdateDate;
    }

    public void setLastLoginUpdateDate(String lastLoginUpdateDate) {
        this.lastLoginUpdateDate = lastLoginUpdateDate;
    }

    /**
     * This is a list of boxed Doubles, so a null element from JSON stays null, and unboxing it in
     * caller code would throw.
     */
    private List<Double> loc;

    /**
     * This returns the string read from "current_city_name", or null if the key was absent.
     */
    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

}
