/*
 * Holds one user's profile as mapped from JSON by Gson. Field names serve as JSON keys, except
 * where @SerializedName maps a key onto a Java-style name. Most members are plain getter/setter
 * pairs. The ones with logic are the gender tests, which compare the stored code with the GENDER_
 * constants, and getNickname, which returns ZWMId instead of nickname when nickNameStatus is 3.
 * The class implements Serializable, as does the nested BanBean, and no method changes any field
 * other than the one its setter names.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfo2Bean implements Serializable {

    /**
     * Gender codes that isMale and isFemale compare against; any other stored value matches
     * neither.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    /**
     * Follow-state codes: 0 means not yet followed, 1 followed and 2 mutual. No field in this bean
     * stores one of these codes.
     */
    public static final int FOLLOW_STATUS_NO_YET = 0;
    public static final int FOLLOW_STATUS_FOLLOWED = 1;
    public static final int FOLLOW_STATUS_MUTUALLY = 2;
    private String uid;
    private String avatar;
    /**
     * Starts at 0. The class has an implicit no-argument constructor, so Gson runs the field
     * initializers and this value stays when the JSON lacks the key.
     */
    private int avatarStatus = 0;
    /**
     * Read from nickname_status. It starts at -5, which stays when the key is absent, and only the
     * value 3 changes what getNickname returns. No setter exists, so the value only enters through
     * deserialization.
     */
    @SerializedName("nickname_status")
    private int nickNameStatus = -5;
    private String nickname;
    private int gender;
    private int age;
    /**
     * Location and linked-account sub-objects; each stays null when its key is missing, so callers
     * must null-check before reading into them.
     */
    private AddressBean address;
    private WeiBoBean weibo;
    private LoginWechat wechat;
    private Login_qq qq;
    private String version;
    /**
     * Error payload in the same object; it is null unless the JSON includes an error key.
     */
    private ResultError error;
    /**
     * Lists stay null rather than empty when their keys are absent.
     */
    private List<String> tags;
    private List<String> device;
    private String distance;
    /**
     * Returned by getNickname in place of nickname when nickNameStatus is 3. Gson reads it from
     * the key ZWMId, matching the field name exactly, including case.
     */
    private String ZWMId;
    /**
     * Timestamps are kept as raw strings from created_at and photo_updated_at; nothing here parses
     * or formats them.
     */
    @SerializedName("created_at")
    private String createdTime;
    private String birthday;
    @SerializedName("photo_updated_at")
    private String photoUpdatedTime;
    private RealnameBean realname;
    /**
     * Height and weight are each kept twice, as an int and as a String (heightIn, weightIn). Each
     * is set independently, so nothing here keeps the pairs in step.
     */
    private int height;
    private String heightIn;
    private int weight;
    private String weightIn;
    private String bio;
    /**
     * Mapped from photos_origin; the list is null when the key is absent.
     */
    @SerializedName("photos_origin")
    private List<PhotosBean> originalPhotos;
    private AbroadBean realname_abroad;
    /**
     * banStatus and the ban object are separate fields. Setting one does not touch the other, so
     * they can disagree.
     */
    private boolean banStatus;
    /**
     * Mapped from open_qchat; the accessors are isOpenFastChat and setOpenFastChat.
     */
    @SerializedName("open_qchat")
    private boolean isOpenFastChat;
    private BanBean ban;
    private String work;
    private String interest;
    private String constellation;
    private String generation;
    /**
     * Red-packet flags and prices. The prices are doubles that default to 0.0 when absent, and the
     * flags default to false.
     */
    private boolean have_red_packet;
    private boolean can_take_red_packet;
    private double red_packet_price;
    private double take_red_packet_price;

    private List<String> faces;
    private PrivacyConfigBean privacy_config;
    /**
     * The rejected nickname and its reason are plain strings, separate from nickname, so
     * getNickname never returns them.
     */
    private String nickname_unpass;
    private String nickname_unpass_reason;
    private boolean can_see_wechat_no;
    private boolean have_wechat_no;
    private UserScore last_days;
    private int get_like_count;

    /**
     * Three separate ID-photo fields: two flags and the IDPhoto object, which stays null even when
     * a flag is true unless the JSON supplies it.
     */
    private boolean have_id_photo;
    private boolean can_see_real_id_photo;
    private IDPhoto id_photo;
    /**
     * Old avatar URLs sit beside avatar and are not updated by setAvatar.
     */
    private String old_avatar;
    private String old_avatar_origin;
    private boolean today_issign;
    private int prettyLevel;
    private boolean isShowOpenQchat;
    @SerializedName("mcoin_total")//我的U币总数
    private int coin;
    /**
     * integral, level and coin are ints that default to 0 when their keys are absent.
     */
    private int integral;
    private int level;

    /**
     * The explicit 0 matches the int default, so an absent key and a zero score look the same.
     */
    private int trust_score = 0;

    private String avatar_unpass;

    public String getOld_avatar_origin() {
        return old_avatar_origin;
    }

    public void setOld_avatar_origin(String old_avatar_origin) {
        this.old_avatar_origin = old_avatar_origin;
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

    /**
     * Declared after its accessors, which Java allows; the field order has no effect on behaviour.
     */
    private String avatar_unpass_reason;
    /**
     * _id is stored apart from uid and uuid, and no method relates them.
     */
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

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

    public String getOld_avatar() {
        return old_avatar;
    }

    public void setOld_avatar(String old_avatar) {
        this.old_avatar = old_avatar;
    }

    public boolean isToday_issign() {
        return today_issign;
    }

    public void setToday_issign(boolean today_issign) {
        this.today_issign = today_issign;
    }

    /**
     * An int status, separate from avatarStatus.
     */
    private int avatar_manual_status;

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

    public boolean isShowOpenQchat() {
        return isShowOpenQchat;
    }

    /**
     * Assigns the field directly without this, since the parameter name showOpenQchat differs from
     * the field name.
     */
    public void setShowOpenQchat(boolean showOpenQchat) {
        isShowOpenQchat = showOpenQchat;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean isOpenFastChat() {
        return isOpenFastChat;
    }

    public void setOpenFastChat(boolean openFastChat) {
        isOpenFastChat = openFastChat;
    }

    /**
     * Both gender tests read through getGender, so a subclass overriding it changes both. For
     * example, gender 1 gives isMale true and isFemale false, and gender 0 gives false for both.
     */
    public boolean isMale() {
        return getGender() == GENDER_MALE;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isFemale() {
        return getGender() == GENDER_FEMALE;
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
     * Returns ZWMId when nickNameStatus is 3, otherwise nickname. For example, with nickname "n1"
     * and ZWMId "z1", status 3 returns "z1", while status -5, the default, returns "n1".
     * setNickname writes only the nickname field, so it does not change the result while the
     * status is 3.
     */
    public String getNickname() {
        if (nickNameStatus == 3) {
            return ZWMId;
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getPhotoUpdatedTime() {
        return photoUpdatedTime;
    }

    public void setPhotoUpdatedTime(String photoUpdatedTime) {
        this.photoUpdatedTime = photoUpdatedTime;
    }

    public boolean isBanStatus() {
        return banStatus;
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

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public RealnameBean getRealname() {
        return realname;
    }

    public void setRealname(RealnameBean realname) {
        this.realname = realname;
    }

    public BanBean getBan() {
        return ban;
    }

    public void setBan(BanBean ban) {
        this.ban = ban;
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

    public List<PhotosBean> getOriginalPhotos() {
        return originalPhotos;
    }

    public void setOriginalPhotos(List<PhotosBean> originalPhotos) {
        this.originalPhotos = originalPhotos;
    }

    public AbroadBean getRealname_abroad() {
        return realname_abroad;
    }

    public void setRealname_abroad(AbroadBean realname_abroad) {
        this.realname_abroad = realname_abroad;
    }

    public PrivacyConfigBean getPrivacy_config() {
        return privacy_config;
    }

    public void setPrivacy_config(PrivacyConfigBean privacy_config) {
        this.privacy_config = privacy_config;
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

    public boolean isCan_see_wechat_no() {
        return can_see_wechat_no;
    }

    public void setCan_see_wechat_no(boolean can_see_wechat_no) {
        this.can_see_wechat_no = can_see_wechat_no;
    }

    public boolean isHave_wechat_no() {
        return have_wechat_no;
    }

    public void setHave_wechat_no(boolean have_wechat_no) {
        this.have_wechat_no = have_wechat_no;
    }

    public String getZWMId() {
        return ZWMId;
    }

    public void setZWMId(String ZWMId) {
        this.ZWMId = ZWMId;
    }

    /**
     * Reads banFriends, which is declared just below; it is separate from BanBean's friends flag.
     */
    public boolean isBanFriends() {
        return banFriends;
    }

    public void setBanFriends(boolean banFriends) {
        this.banFriends = banFriends;
    }

    private boolean banFriends;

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

    /**
     * Labels the output UserInfo and prints only ten fields. It uses the raw nickname field, so
     * the printed name can differ from getNickname when nickNameStatus is 3. A null string field
     * prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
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
                '}';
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

    /**
     * Public fields with no accessors, read and written directly; Gson still fills them from keys
     * of the same names.
     */
    public List<String> wechat_comment_content;
    public int wechat_comment_score;
    public boolean have_commented_wechat_no;

    /**
     * These money and count values arrive as Strings (balance, frozen, the hb prices and counts,
     * the follower counts), so callers must parse them before doing arithmetic. A missing key
     * leaves null rather than 0.
     */
    private String frozen;
    private String get_hb_price_myask;
    private String give_hb_price_myask;
    private String answer_count_myask;
    private String answer_count;
    private String follower_count;
    private String following_count;
    private String get_hb_price;
    private String get_hb_count;
    private String mmd_seen_count;
    private String balance;

    /**
     * A double, unlike the String-typed amounts above; it defaults to 0.0 when absent.
     */
    private double money_get_by_wechat_no;

    public double getMoney_get_by_wechat_no() {
        return money_get_by_wechat_no;
    }

    public void setMoney_get_by_wechat_no(double money_get_by_wechat_no) {
        this.money_get_by_wechat_no = money_get_by_wechat_no;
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

    public String getGet_hb_price_myask() {
        return get_hb_price_myask;
    }

    public void setGet_hb_price_myask(String get_hb_price_myask) {
        this.get_hb_price_myask = get_hb_price_myask;
    }

    public String getGive_hb_price_myask() {
        return give_hb_price_myask;
    }

    public void setGive_hb_price_myask(String give_hb_price_myask) {
        this.give_hb_price_myask = give_hb_price_myask;
    }

    public String getAnswer_count_myask() {
        return answer_count_myask;
    }

    public void setAnswer_count_myask(String answer_count_myask) {
        this.answer_count_myask = answer_count_myask;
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

    public String getMmd_seen_count() {
        return mmd_seen_count;
    }

    public void setMmd_seen_count(String mmd_seen_count) {
        this.mmd_seen_count = mmd_seen_count;
    }

    public int getOrderLimit() {
        return orderLimit;
    }

    public void setOrderLimit(int orderLimit) {
        this.orderLimit = orderLimit;
    }

    /**
     * orderLimit is an int that defaults to 0 when absent.
     */
    private int orderLimit;
    private String phone;
    /**
     * Mapped from country_code and kept apart from phone, so callers combine the two themselves.
     */
    @SerializedName("country_code")
    private String countryCode;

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

    /**
     * minPrice is a double that defaults to 0.0.
     */
    private double minPrice;

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public int getTrust_score() {
        return trust_score;
    }

    public void setTrust_score(int trust_score) {
        this.trust_score = trust_score;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    /**
     * Declared after its accessors; video_count defaults to 0.
     */
    private int video_count;

    public boolean isCan_take_red_packet() {
        return can_take_red_packet;
    }

    public void setCan_take_red_packet(boolean can_take_red_packet) {
        this.can_take_red_packet = can_take_red_packet;
    }

    public boolean isHave_red_packet() {
        return have_red_packet;
    }

    public void setHave_red_packet(boolean have_red_packet) {
        this.have_red_packet = have_red_packet;
    }

    public double getRed_packet_price() {
        return red_packet_price;
    }

    public void setRed_packet_price(double red_packet_price) {
        this.red_packet_price = red_packet_price;
    }

    public double getTake_red_packet_price() {
        return take_red_packet_price;
    }

    public void setTake_red_packet_price(double take_red_packet_price) {
        this.take_red_packet_price = take_red_packet_price;
    }

    /**
     * A static nested class, so it can be created without a UserInfo2Bean. It implements
     * Serializable, which Java serialization of a UserInfo2Bean with a non-null ban requires.
     */
    public static class BanBean implements Serializable {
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

        /**
         * cate is an int code, and friends and forever are flags that default to false.
         */
        private int cate;
        private boolean friends;
        private boolean forever;
    }

    /**
     * A double price, separate from the other prices in this bean.
     */
    private double wechat_price;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public PushConfigBean getPush_config() {
        return push_config;
    }

    public void setPush_config(PushConfigBean push_config) {
        this.push_config = push_config;
    }

    /**
     * Stays null when the JSON has no push_config key.
     */
    private PushConfigBean push_config;

    public double getWechat_price() {
        return wechat_price;
    }

    public void setWechat_price(double wechat_price) {
        this.wechat_price = wechat_price;
    }

    /**
     * Stays null when the JSON has no mark key.
     */
    private UserMark mark;

    public UserMark getMark() {
        return mark;
    }

    public void setMark(UserMark mark) {
        this.mark = mark;
    }

    /**
     * uuid is separate from uid and _id.
     */
    private String uuid;
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Expose
    @SerializedName("open_charge")
    private boolean openPayChat;
    public boolean isOpenPayChat() {
        return openPayChat;
    }
    public void setOpenPayChat(boolean openPayChat) {
        this.openPayChat = openPayChat;
    }
}
