/*
 * Static wrappers that map each app setting or cached value to a fixed preference key and read or
 * write it through PreferencesSaver, so callers never build key strings themselves. Keys come in
 * three kinds: global keys shared by every account on the device, keys that embed the id read
 * fresh from "user_id" on each call, and keys that embed the cached currentId. saveUserId is the
 * only method here that changes both the stored id and currentId, so it has to run before any
 * per-user value is saved for a newly signed-in account. Apart from currentId the class holds no
 * state; every value lives in the preference store.
 */
package com.selrelix.kongxia.util;

import java.util.Arrays;
import java.util.List;

public class SpHelper {

    /**
     * Global key with no user id in it, so the flag is shared by every account that signs in on
     * the device.
     */
    public static void saveIsSkipFaceId(boolean isSkip) {
        PreferencesSaver.setBooleanAttr("skip_face_identification", isSkip);
    }

    public static void saveIsSkipRealAvatar(boolean isSkip) {
        PreferencesSaver.setBooleanAttr("skip_real_avatar", isSkip);
    }

    public static boolean isSkipFaceId() {
        return PreferencesSaver.getBooleanAttr("skip_face_identification");
    }

    public static boolean isSkipRealAvatar() {
        return PreferencesSaver.getBooleanAttr("skip_real_avatar");
    }

    /**
     * Level 1 and level 2 each keep a permission array and a message array under four separate
     * keys; writing one array never touches the other.
     */
    public static void saveLevel1Permissions(String[] levelOnePermissions) {
        PreferencesSaver.setStrArray("level1_permission", levelOnePermissions);
    }

    public static String[] getLevel1Permissions() {
        return PreferencesSaver.getStringArray("level1_permission");
    }

    public static void saveLevel1PermissionMessages(String[] levelOnePermissionMessages) {
        PreferencesSaver.setStrArray("level1_permission_message",levelOnePermissionMessages);
    }

    public static String[] getLevel1PermissionMessage() {
        return PreferencesSaver.getStringArray("level1_permission_message");
    }

    public static void saveLevel2Permissions(String[] levelTwoPermissions) {
        PreferencesSaver.setStrArray("level2_permission", levelTwoPermissions);
    }

    public static String[] getLevel2Permissions() {
        return PreferencesSaver.getStringArray("level2_permission");
    }

    public static void saveLevel2PermissionMessages(String[] levelTwoPermissionMessages) {
        PreferencesSaver.setStrArray("level2_permission_message",levelTwoPermissionMessages);
    }

    public static String[] getLevel2PermissionMessage() {
        return PreferencesSaver.getStringArray("level2_permission_message");
    }

    /**
     * The key is the user id read at this moment plus "_FACE", e.g. id "42" gives "42_FACE";
     * saving before saveUserId files the data under the previous id, or under "null_FACE" if
     * getStringAttr gives null.
     */
    public static void saveFaceData(String faceData) {
        PreferencesSaver.setStringAttr(getUserId() + "_FACE", faceData);
    }

    /**
     * Reads "user_id" on every call, as getLoginUId does, so both return the same value and see a
     * new id as soon as saveUserId stores it.
     */
    private static String getUserId() {
        return PreferencesSaver.getStringAttr("user_id");
    }

    /**
     * Finds the data only while the same user id is stored as at save time; after the id changes
     * it looks up another key.
     */
    public static String getFaceData() {
        return PreferencesSaver.getStringAttr(getUserId() + "_FACE");
    }

    /**
     * Stores and returns whatever string the caller passes; nothing here parses or compares dates.
     */
    public static String getIDCardAuthenDate() {
        return PreferencesSaver.getStringAttr("id_card_authen");
    }

    public static void setIDCardAuthenDate(String today) {
        PreferencesSaver.setStringAttr("id_card_authen", today);
    }

    /**
     * The two counters live under separate keys and are read with 0 as the second argument;
     * nothing in this class ties them to the id_card_authen value, so any reset is up to callers.
     */
    public static int getIDCardAuthenCount() {
        return PreferencesSaver.getIntAttr("id_card_authen_count", 0);
    }

    public static void setIDCardAuthenCount(int count) {
        PreferencesSaver.setIntAttr("id_card_authen_count", count);
    }

    public static int getIDCardAuthenCount2() {
        return PreferencesSaver.getIntAttr("id_card_authen_count2", 0);
    }

    public static void setIDCardAuthenCount2(int count) {
        PreferencesSaver.setIntAttr("id_card_authen_count2", count);
    }

    /**
     * Returns the raw stored status string; what each value means is decided by callers.
     */
    public static String checkFirstOrUpdated() {
        return PreferencesSaver.getStringAttr("first_privacy_agreement");
    }

    public static void saveCheckFirstOrUpdated(String updateStatus) {
        PreferencesSaver.setStringAttr("first_privacy_agreement", updateStatus);
    }

    public static void saveWeChatProfitGet(float price) {
        PreferencesSaver.setFloatAttr("wechat_profit_get", price);
    }

    /**
     * The profit and coin getters pass fixed second arguments (15.0f here, 660 and 66.0f below)
     * together with the key, while the setters store the caller's value under the same key.
     */
    public static float getWeChatProfitGet() {
        return PreferencesSaver.getFloatAttr("wechat_profit_get", 15.0f);
    }

    public static void saveWeChatProfit(float price) {
        PreferencesSaver.setFloatAttr("wechat_profit", price);
    }

    /**
     * Stored as an int, unlike the two float profit values beside it.
     */
    public static void saveWeChatMcoinProfit(int mcoinCount) {
        PreferencesSaver.setIntAttr("wechat_mcoin", mcoinCount);
    }

    public static int getWeChatMcoinProfit() {
        return PreferencesSaver.getIntAttr("wechat_mcoin", 660);
    }

    public static float getWeChatProfit() {
        return PreferencesSaver.getFloatAttr("wechat_profit", 66.0f);
    }

    public static void saveFirstAlbumPhoto(String photoUrl) {
        PreferencesSaver.setStringAttr("first_album_photo", photoUrl);
    }

    public static String getFirstAlbumPhoto() {
        return PreferencesSaver.getStringAttr("first_album_photo");
    }

    public static String getUploadToken() {
        return PreferencesSaver.getStringAttr("upload_token");
    }

    /**
     * Video show keys put the login id at the end, e.g. "video_show_cover42" for id "42", reading
     * the id again on every call instead of using currentId.
     */
    public static void saveVideoShowCover(String cover) {
        PreferencesSaver.setStringAttr("video_show_cover" + getLoginUId(), cover);

    }

    /**
     * Public twin of getUserId; both read the same stored key.
     */
    public static String getLoginUId() {
        return PreferencesSaver.getStringAttr("user_id");
    }

    public static String getVideoShowCover() {
        return PreferencesSaver.getStringAttr("video_show_cover" + getLoginUId());
    }

    public static String getVideoShowVideoUrl() {
        return PreferencesSaver.getStringAttr("video_show_video" + getLoginUId());
    }

    /**
     * Uses the getIntAttr overload without a second argument, unlike getRentalInfoHeight, which
     * passes -1.
     */
    public static int getVideoShowStatus() {
        return PreferencesSaver.getIntAttr("video_show_status" + getLoginUId());
    }

    public static void saveMemberFunctionStatus(boolean isOpen) {
        PreferencesSaver.setBooleanAttr("member_function", isOpen);
    }

    public static boolean isOpenMemberFunction() {
        return PreferencesSaver.getBooleanAttr("member_function");
    }

    public static int getRentalInfoHeight() {
        return PreferencesSaver.getIntAttr("rental_info_height" + getLoginUId(), -1);
    }

    /**
     * Arrays.asList wraps the stored array as a fixed-size list, so callers may set elements but
     * adding or removing throws UnsupportedOperationException; if getStringArray gives null,
     * Arrays.asList throws NullPointerException.
     */
    public static List<String> getRentalInfoTimeTag() {
        return Arrays.asList(PreferencesSaver.getStringArray("rental_info_time_tag" + getLoginUId()));
    }

    public static void saveRentalInfoAge(String age) {
        PreferencesSaver.setStringAttr("rental_info_age" + getLoginUId(), age);
    }

    public static String getRentalInfoAge() {
        return PreferencesSaver.getStringAttr("rental_info_age" + getLoginUId());
    }

    public static void saveRentalInfoHeight(int height) {
        PreferencesSaver.setIntAttr("rental_info_height" + getLoginUId(), height);
    }

    /**
     * Copies the list into an array in list order because setStrArray takes String[]; an empty
     * list stores a zero-length array, and a null list throws NullPointerException at tags.size().
     */
    public static void saveRentalInfoTimeTags(List<String> tags) {
        String[] array = new String[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            array[i] = tags.get(i);
        }
        PreferencesSaver.setStrArray("rental_info_time_tag" + getLoginUId(), array);

    }

    /**
     * Filter keys carry no user id, so the chosen filters stay in place when another account signs
     * in.
     */
    public static void saveFilterGender(String mGender) {
        PreferencesSaver.setStringAttr("filter_gender", mGender);
    }

    public static String getFilterGender() {
        return PreferencesSaver.getStringAttr("filter_gender");
    }

    public static void saveFilterAge(String mAge) {
        PreferencesSaver.setStringAttr("filter_age", mAge);
    }

    public static String getFilterAge() {
        return PreferencesSaver.getStringAttr("filter_age");
    }

    public static void saveFilterHeight(String mHeight) {
        PreferencesSaver.setStringAttr("filter_height", mHeight);
    }

    public static String getFilterHeight() {
        return PreferencesSaver.getStringAttr("filter_height");
    }

    public static void saveFilterPrice(String mPrice) {
        PreferencesSaver.setStringAttr("filter_price", mPrice);
    }

    public static String getFilterPrice() {
        return PreferencesSaver.getStringAttr("filter_price");
    }

    /**
     * The double is narrowed to float before storing, so only about seven significant digits
     * survive, and getLatitude returns that float rather than the original double.
     */
    public static void saveLatitude(double latitude) {
        PreferencesSaver.setFloatAttr("latitude", (float) latitude);
    }

    public static void saveLongitude(double longitude) {
        PreferencesSaver.setFloatAttr("longitude", (float) longitude);
    }

    public static float getLatitude() {
        return PreferencesSaver.getFloatAttr("latitude", 0.0f);
    }

    public static float getLongitude() {
        return PreferencesSaver.getFloatAttr("longitude", 0.0f);
    }

    public static void saveFilterCity(String mCity) {
        PreferencesSaver.setStringAttr("filter_city", mCity);
    }

    public static String getFilterCity() {
        return PreferencesSaver.getStringAttr("filter_city");
    }

    public static void saveUploadToken(String uploadToken) {
        PreferencesSaver.setStringAttr("upload_token", uploadToken);
    }

    /**
     * Writes the stored id first and then replaces currentId, so every currentId-keyed accessor
     * switches to the new account at once, while getUserId and getLoginUId pick up the change
     * through the stored value.
     */
    public static void saveUserId(String userId) {
        PreferencesSaver.setStringAttr("user_id", userId);
        currentId = userId;
    }

    public static void saveUserName(String userName) {
        PreferencesSaver.setStringAttr("user_name", userName);
    }

    public static String getUserName() {
        return PreferencesSaver.getStringAttr("user_name");
    }

    /**
     * Writes "user_token", the same key as saveUserToken, so the two are interchangeable and
     * getUserToken reads back whichever ran last.
     */
    public static void saveAccessToken(String token) {
        PreferencesSaver.setStringAttr("user_token", token);
    }

    public static void saveFastChatIntraduction(String introduction) {
        PreferencesSaver.setStringAttr("fast_chat_introduction", introduction);
    }

    public static String getFastChatIntroduction() {
        return PreferencesSaver.getStringAttr("fast_chat_introduction");
    }

    public static void saveFastChatNeedIDVerify(boolean isChecked) {
        PreferencesSaver.setBooleanAttr("fast_chat_need_id_verity", isChecked);
    }

    public static void saveIsShowFastChatComment(boolean isShowComment) {
        PreferencesSaver.setBooleanAttr("fast_chat_show_comment", isShowComment);
    }

    /**
     * Unread counters are global keys read without a second argument, so the counts are shared by
     * every account on the device.
     */
    public static void saveUnreadSystemMsgCount(int count) {
        PreferencesSaver.setIntAttr("unread_system_msg_count", count);
    }

    public static int getUnreadSystemMsgcount() {
        return PreferencesSaver.getIntAttr("unread_system_msg_count");
    }

    public static void saveUnreadInteractionMsgCount(int count) {
        PreferencesSaver.setIntAttr("unread_interaction_msg_count", count);
    }

    public static int getUnreadInteractionMsgCount() {
        return PreferencesSaver.getIntAttr("unread_interaction_msg_count");
    }

    public static void saveUnreadReplyMsgCount(int count) {
        PreferencesSaver.setIntAttr("unread_reply_msg_count", count);
    }

    public static int getUnreadReplyMsgCount() {
        return PreferencesSaver.getIntAttr("unread_reply_msg_count");
    }

    /**
     * Read when the class is first loaded and replaced whenever saveUserId stores a new id, so
     * every key built from currentId follows the user id saved last. Keys
     * built with getUserId or getLoginUId read "user_id" on each call instead. If the stored id is
     * null, concatenation puts the text "null" into the key.
     */
    private static String currentId = SpHelper.getUserId();

    /**
     * Keyed as "video_chat_fee" plus currentId, so the flag follows the id cached at class load or
     * set by saveUserId, not a fresh read of "user_id".
     */
    public static boolean isNotNotifyVideoChatFee() {
        return PreferencesSaver.getBooleanAttr("video_chat_fee" + currentId);
    }

    public static void setNotNotifyVideoChatFee(boolean isShow) {
        PreferencesSaver.setBooleanAttr("video_chat_fee" + currentId, isShow);
    }

    public static void saveUserToken(String token) {
        PreferencesSaver.setStringAttr("user_token", token);
    }

    /**
     * Here currentId comes first with no separator, e.g. id "42" gives "42old_fans_count".
     */
    public static int getFansCount() {
        return PreferencesSaver.getIntAttr(currentId + "old_fans_count");
    }

    public static void saveFansCount(int count) {
        PreferencesSaver.setIntAttr(currentId + "old_fans_count", count);
    }

    public static String getUserToken() {
        return PreferencesSaver.getStringAttr("user_token");
    }

    public static void saveWechatEvaluateItem(String[] items) {
        PreferencesSaver.setStrArray("wechat_evaluate", items);
    }

    public static String[] getWechatEvaluateItem() {
        return PreferencesSaver.getStringArray("wechat_evaluate");
    }

    /**
     * Five rank keys, rank1 to rank5, each hold an independent array; each getRankNComment reads
     * back the key with the same number.
     */
    public static void saveRank1Comments(String[] rank1Comments) {
        PreferencesSaver.setStrArray("video_chat_comment_rank1", rank1Comments);
    }

    public static void saveRank2Comments(String[] rank2Comments) {
        PreferencesSaver.setStrArray("video_chat_comment_rank2", rank2Comments);
    }

    public static void saveRank3Comments(String[] rank3Comments) {
        PreferencesSaver.setStrArray("video_chat_comment_rank3", rank3Comments);
    }

    public static void saveRank4Comments(String[] rank4Comments) {
        PreferencesSaver.setStrArray("video_chat_comment_rank4", rank4Comments);
    }

    public static void saveRank5Comments(String[] rank5Comments) {
        PreferencesSaver.setStrArray("video_chat_comment_rank5", rank5Comments);
    }

    public static String[] getRank1Comment() {
        return PreferencesSaver.getStringArray("video_chat_comment_rank1");
    }

    public static String[] getRank2Comment() {
        return PreferencesSaver.getStringArray("video_chat_comment_rank2");
    }

    public static String[] getRank3Comment() {
        return PreferencesSaver.getStringArray("video_chat_comment_rank3");
    }

    public static String[] getRank4Comment() {
        return PreferencesSaver.getStringArray("video_chat_comment_rank4");
    }

    public static String[] getRank5Comment() {
        return PreferencesSaver.getStringArray("video_chat_comment_rank5");
    }

    public static void saveLastCancelRoomId(String roomId) {
        PreferencesSaver.setStringAttr("cancel_room_id", roomId);
    }

    public static String getLastCancelRoomId() {
        return PreferencesSaver.getStringAttr("cancel_room_id");
    }

    public static void saveLastChargeWay(String wayName) {
        PreferencesSaver.setStringAttr("last_charge_way", wayName);
    }

    public static String getLastChargeWay() {
        return PreferencesSaver.getStringAttr("last_charge_way");
    }

    public static void saveVideoChatStatus(boolean isFree) {
        PreferencesSaver.setBooleanAttr("video_chat_status", isFree);
    }

    public static boolean getVideoChatStatus() {
        return PreferencesSaver.getBooleanAttr("video_chat_status");
    }


    public static void saveChargeChatDialogShowed(boolean chargeChatDialogShowed) {
        PreferencesSaver.setBooleanAttr("showed_charge_chat", chargeChatDialogShowed);
    }

    public static boolean getChargeChatDialogShowed() {
        return PreferencesSaver.getBooleanAttr("showed_charge_chat");
    }

    public static boolean isAddToAPPWhiteList() {
        return PreferencesSaver.getBooleanAttr("ADD_TO_APP_WHITE_LIST");
    }

    public static void addToAPPWhiteList(boolean isAdded) {
        PreferencesSaver.setBooleanAttr("ADD_TO_APP_WHITE_LIST", isAdded);
    }

    public static boolean getCameraStatus() {
        return PreferencesSaver.getBooleanAttr("close_camera_video");
    }

    public static void setCameraStatus(boolean isCameraOpened) {
        PreferencesSaver.setBooleanAttr("close_camera_video", isCameraOpened);
    }

    /**
     * Per user through currentId, unlike the ADD_TO_APP_WHITE_LIST flag above, which is global.
     */
    public static boolean checkAutoStart() {
        return PreferencesSaver.getBooleanAttr("check_auto_start" + currentId);
    }

    public static void setCheckedAutoStart(boolean isChecked) {
        PreferencesSaver.setBooleanAttr("check_auto_start" + currentId, isChecked);
    }

    public static boolean isMyScoreSeen() {
        return PreferencesSaver.getBooleanAttr("my_score_seen");
    }

    public static void setMyScoreSeen(boolean isSeen) {
        PreferencesSaver.setBooleanAttr("my_score_seen", isSeen);
    }

    /**
     * Key is currentId followed by "_first_order", e.g. "42_first_order".
     */
    public static boolean isFirstOrder() {
        return PreferencesSaver.getBooleanAttr(currentId + "_first_order");
    }

    public static void setFirstOrderStatus(boolean isFirstOrder) {
        PreferencesSaver.setBooleanAttr(currentId + "_first_order", isFirstOrder);
    }

    public static boolean isFirstOpenOtherRealAvatar() {
        // Passes true as the second argument, unlike most boolean reads in this class, which pass
        // none.
        return PreferencesSaver.getBooleanAttr("first_open_ohter_real_avatar", true);
    }

    public static void setFirstOpenOtherRealAvatar(boolean isFirstOpenOtherRealAvatar) {
        PreferencesSaver.setBooleanAttr("first_open_ohter_real_avatar", isFirstOpenOtherRealAvatar);
    }

    /**
     * Withdraw settings are per user through currentId; the min and max reads pass 50 and 2000 as
     * second arguments, and the setters do not check that the minimum stays below the maximum.
     */
    public static String getSelectedWithdrawWay() {
        return PreferencesSaver.getStringAttr(currentId + "selected_withdraw_way");
    }

    public static void setSelectedWithdrawWay(String selectedWithdrawWay) {
        PreferencesSaver.setStringAttr(currentId + "selected_withdraw_way", selectedWithdrawWay);
    }

    public static void saveMinWithdrawMoney(int minWithdrawMoney) {
        PreferencesSaver.setIntAttr(currentId + "min_withdraw_money", minWithdrawMoney);
    }

    public static int getMinWithdrawMoney() {
        return PreferencesSaver.getIntAttr(currentId + "min_withdraw_money", 50);
    }

    public static void saveMaxWithdrawMonty(int maxWithdrawMoney) {
        PreferencesSaver.setIntAttr(currentId + "max_withdraw_money", maxWithdrawMoney);
    }

    public static int getMaxWithdrawMoney() {
        return PreferencesSaver.getIntAttr(currentId + "max_withdraw_money", 2000);
    }

    public static int getLastSelectedRentTimeIndex() {
        // Passes 0 as the second argument; the stored index is not range-checked here against any
        // list.
        return PreferencesSaver.getIntAttr(currentId + "last_selected_rent_time_index", 0);
    }

    public static void setLastSelectedRentTimeIndex(int index) {
        PreferencesSaver.setIntAttr(currentId + "last_selected_rent_time_index", index);
    }

    public static void setEnableRecall(boolean isRecall) {
        PreferencesSaver.setBooleanAttr("ENABLE_RECALL", isRecall);
    }

    public static boolean isEnableRecall() {
        return PreferencesSaver.getBooleanAttr("ENABLE_RECALL");
    }

    public static boolean isGrabNeedNotice() {
        return PreferencesSaver.getBooleanAttr("grab_need_notice", true);
    }

    public static void setGrabNeedNotice(boolean isNotice) {
        PreferencesSaver.setBooleanAttr("grab_need_notice", isNotice);
    }

    /**
     * Scoped by the id the caller passes rather than the login id, so a separate flag is kept per
     * id given, e.g. "need_add_wechat_tips42".
     */
    public static void setNeedAddWechatTips(String id, boolean need) {
        PreferencesSaver.setBooleanAttr("need_add_wechat_tips" + id, need);
    }

    public static boolean getNeedAddWechatTips(String id) {
        return PreferencesSaver.getBooleanAttr("need_add_wechat_tips" + id, false);
    }

    public static void setWechatNewVersion(boolean is) {
        PreferencesSaver.setBooleanAttr("wechat_new_version", is);
    }

    public static boolean isWechatNewVersion() {
        return PreferencesSaver.getBooleanAttr("wechat_new_version", false);
    }
}
