/*
 * Wraps one private SharedPreferences file in static typed getters and setters, so callers never
 * open the file themselves. Each call looks the file up through RMApplication.getContext(), so
 * that context must exist before any method here runs. Writers commit with apply(), which updates
 * the in-memory values at once and writes to disk in the background, so a read right after a write
 * already sees the new value. Besides primitives, lists are kept as one comma-joined string,
 * arrays as a count plus one entry per index, and arbitrary objects as Java-serialized bytes
 * written out as uppercase hex text.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selrelix.kongxia.app.RMApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferencesSaver {
    /**
     * Handle cached only by getStringArray, created on its first call; every other method fetches
     * the file anew each time.
     */
    private static SharedPreferences sSp;

    /**
     * Name of the private file behind every method here; values saved under one name cannot be
     * read back after changing it.
     */
    private static final String PREFERENCES_FILE = "com.selrelix.kongxia.f.preferences";

    /**
     * 保存字符串string
     *
     * @param key
     * @param value
     */
    public static void setStringAttr(String key, String value) {
        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        // TODO 这一步的意义?
        if (value == null) {
            // A null value deletes the key instead of storing it, so a later getStringAttr returns
            // "" for it; an empty string, by contrast, is stored as it is.
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void removeStringAttr(String key) {
        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        // TODO 这一步的意义?
        String value = getStringAttr(key);
        // getStringAttr returns "" rather than null for a missing key, so this guard passes for
        // present and absent keys alike and the removal is queued either way.
        if (value != null) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * 获得保存的字符串
     *
     * @param key
     * @return
     */
    public static String getStringAttr(String key) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);

        // Missing keys yield "", the same as a stored empty string; a key holding a non-string
        // value makes getString throw ClassCastException.
        return prefs.getString(key, "");
    }

    /**
     * 保存布尔值
     *
     * @param key
     * @param value
     */
    public static void setBooleanAttr(String key, boolean value) {

        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获得保存的布尔值
     *
     * @param key
     * @return
     */
    public static boolean getBooleanAttr(String key) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        // An absent key reads as false; the overload below lets a caller choose true for that
        // case.
        return prefs.getBoolean(key, false);
    }

    /**
     * 获得保存的布尔值
     *
     * @param key
     * @return
     */
    public static boolean getBooleanAttr(String key, boolean defValue) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 保存整型
     *
     * @param key
     * @param value
     */
    public static void setIntAttr(String key, int value) {

        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 获取保存的整形
     *
     * @param key
     * @return
     */
    public static int getIntAttr(String key) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        // An absent key reads as 0, the same as a stored 0; the overload below lets a caller pick
        // a default that can be told apart.
        return prefs.getInt(key, 0);
    }

    /**
     * 获取保存的整形
     *
     * @param key
     * @return
     */
    public static int getIntAttr(String key, int defValue) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    /**
     * 保存长整型
     *
     * @param key
     * @param value
     */
    public static void setLongAttr(String key, long value) {

        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 获取保存的长整形
     *
     * @param key
     * @return
     */
    public static long getLongAttr(String key) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        // Unlike the int and float getters, an absent key reads as -1 here, not 0.
        return prefs.getLong(key, -1);
    }

    /**
     * 保存集合
     *
     * @param key
     * @param set
     */
    public static void setStringSet(String key, Set<String> set) {
        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        editor.putStringSet(key, set);
        editor.apply();
    }

    /**
     * 获取保存的集合
     *
     * @param key
     * @return
     */
    public static Set<String> getStringSet(String key, HashSet<String> defValue) {
        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        // Returns defValue itself when the key is absent, so the caller may get back the very set
        // it passed in, null included.
        return prefs.getStringSet(key, defValue);
    }

    /**
     * 保存浮点数
     *
     * @param key
     * @param value
     */
    public static void setFloatAttr(String key, float value) {

        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * 获取保存的浮点数
     *
     * @param key
     * @return
     */
    public static float getFloatAttr(String key) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        // An absent key reads as 0f.
        return prefs.getFloat(key, 0);
    }

    /**
     * 获取保存的浮点数
     *
     * @param key
     * @return
     */
    public static float getFloatAttr(String key, float defValue) {

        SharedPreferences prefs = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        return prefs.getFloat(key, defValue);
    }

    /**
     * The stored "pd_agency" fee rate as the nearest whole percent, read with 0.3 when none is
     * saved, so 0.3 gives 30.
     */
    public static int getPdAgencyPercent() {
        // Math.round on the float product rounds half up, so a stored 0.125 gives 12.5 and then
        // 13.
        return Math.round(getFloatAttr(Attr.PD_AGENCY, 0.3f) * 100);
    }

    /**
     * Put string list by key.
     *
     * @param key    the key
     * @param strArr the string list
     */
    public static void putStrList(String key, List<String> strArr) {
        SharedPreferences settings = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        // use split with ',' as a set flag
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the elements with commas and no trailing separator, so ["a","b","c"] is stored as
        // "a,b,c" and an empty list as ""; a null element is appended as the text "null".
        for (int i = 0; i < strArr.size(); i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(strArr.get(i));
        }
        String str = stringBuilder.toString();
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, str);
        editor.apply();
    }

    /**
     * Get string list by key.
     *
     * @param key the key
     * @return string list
     */
    public static ArrayList<String> getStrList(String key) {
        SharedPreferences settings = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        String str = settings.getString(key, "");
        // An empty or absent value becomes an empty list instead of split's one-element [""].
        // split also drops trailing empty strings, so "a,," reads back as ["a"], and an element
        // that itself holds a comma reads back as several.
        String[] arrStr = "".equals(str) ? new String[0] : str.split(",");
        // Copied into an ArrayList because Arrays.asList is fixed-size, so callers can add to or
        // remove from the result.
        return new ArrayList<>(Arrays.asList(arrStr));
    }

    /**
     * Remove key from PREFERENCES_FILE.
     *
     * @param key the key
     */
    public static void delKey(String key) {
        SharedPreferences settings = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Works for a key of any stored type, whereas removeStringAttr first reads the value as a
        // string.
        editor.remove(key);
        editor.apply();
    }

    public static void saveObject(String key, Object object) {
        try {
            // Serializes the object and stores the bytes as hex text under key, the form
            // readObject expects. The object and everything it references must be Serializable;
            // otherwise writeObject throws an IOException, which is caught and logged, and the key
            // keeps its earlier value.
            SharedPreferences preferences = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                    .MODE_PRIVATE);
            //将对象序列号写入byte缓存
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            //将序列化的数据转为16进制保存
            String bytesToHexString = bytesToHexString(bos.toByteArray());
            //保存该16进制数组
            SharedPreferences.Editor editor = preferences.edit();

            // Each byte becomes two hex characters, so the stored string is twice the serialized
            // size.
            editor.putString(key, bytesToHexString);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("", "保存obj失败");
        }
    }


    /**
     * bytesתstring
     *
     * @param bArray
     * @return
     */
    public static String bytesToHexString(byte[] bArray) {
        // Null input gives null and an empty array gives "", so a caller can tell the two apart.
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bArray.length);
        String sTemp;
        for (byte aBArray : bArray) {
            // Masking with 0xFF turns the signed byte into 0 to 255 first; without it byte -1
            // would print as ffffffff. One-digit results get a leading zero, so 10 becomes "0A"
            // and -1 becomes "FF".
            sTemp = Integer.toHexString(0xFF & aBArray);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 读取保存的obj
     *
     * @param tag
     * @return
     * @throws IOException
     */
    public static Object readObject(String tag) throws IOException {
        // Reverses saveObject: a missing key or an empty string gives null, otherwise the hex text
        // is turned back into bytes and deserialized. A corrupt stream or an unknown class is
        // printed and turns into null, while other IOExceptions from the streams reach the caller
        // through the throws clause.
        try {
            SharedPreferences preferences = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                    .MODE_PRIVATE);
            if (preferences.contains(tag)) {
                String string = preferences.getString(tag, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                }
                //将16进制的数据转为数组，准备反序列化
                byte[] stringToBytes = string2bytes(string);
                ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
                // ObjectInputStream reads the stream header in its constructor, so bytes that do
                // not begin with it fail here with StreamCorruptedException.
                ObjectInputStream ois = new ObjectInputStream(bis);
                //返回反序列化得到的对象
                return ois.readObject();
            }
        } catch (StreamCorruptedException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        //所有异常返回null
        return null;
    }


    /**
     * 十六进制转换字节数组
     *
     * @param badhex
     * @return 字节数组
     */
    private static byte[] string2bytes(String badhex) {
        // Uppercasing and trimming first means lowercase hex such as "0a" is accepted; an odd
        // length or any character outside 0-9 and A-F makes the method return null.
        String hexString = badhex.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        // i advances twice per pass, once in the body and once in the loop header, so each pass
        // reads one pair and retData[i / 2] uses the odd index of its second character: characters
        // 0 and 1 fill byte 0, characters 2 and 3 fill byte 1.
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;  // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); ////两位16进制数中的第一位(高位*16)
            int int_ch3;
            if (hex_char1 >= '0' && hex_char1 <= '9') {
                int_ch3 = (hex_char1 - 48) * 16;   //// 0 的Ascll - 48
            } else if (hex_char1 >= 'A' && hex_char1 <= 'F') {
                // Subtracting 55 maps 'A' (65) to 10 and 'F' (70) to 15.
                int_ch3 = (hex_char1 - 55) * 16; //// A 的Ascll - 65
            } else {
                return null;
            }
            i++;
            char hex_char2 = hexString.charAt(i); ///两位16进制数中的第二位(低位)
            int int_ch4;
            if (hex_char2 >= '0' && hex_char2 <= '9') {
                int_ch4 = (hex_char2 - 48); //// 0 的Ascll - 48
            } else if (hex_char2 >= 'A' && hex_char2 <= 'F') {
                int_ch4 = hex_char2 - 55; //// A 的Ascll - 65
            } else {
                return null;
            }
            // Example "3F": the high digit 3 gives 48, the low digit F gives 15, sum 63. Sums
            // above 127 wrap in the byte cast, so "FF" gives 255 and is stored as -1.
            int_ch = int_ch3 + int_ch4;
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }

    /**
     * Stores the length as an int under key itself and each element under key followed by its
     * index, so key "tags" with two items writes tags=2, tags0 and tags1. Shrinking an array
     * leaves old higher-index entries in the file, but getStringArray reads only up to the stored
     * count; a null element goes to putString, which treats null as removal.
     */
    public static void setStrArray(String key, String[] datas) {
        SharedPreferences.Editor editor = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context
                .MODE_PRIVATE).edit();
        editor.putInt(key, datas.length);
        for (int i = 0; i < datas.length; i++) {
            editor.putString(key + i, datas[i]);
        }
        editor.apply();
    }

    public static String[] getStringArray(String key) {
        if (sSp == null) {
            sSp = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        }
        String[] stringArray;
        // The count written by setStrArray sets the array length; with no count the result is an
        // empty array, and a missing element reads as "".
        int size = sSp.getInt(key, 0);
        stringArray = new String[size];

        for (int i = 0; i < size; i++) {
            stringArray[i] = sSp.getString(key + i, "");
        }

        return stringArray;
    }

    /**
     * Key names for the methods above; each constant's string is the key in the file, so changing
     * a string loses values saved under the old text. getPdAgencyPercent reads PD_AGENCY.
     */
    public interface Attr {
        // publid key that can be used by preference
        String MEMBER_FUNCTION = "member_function";
        String LEVEL1_PERMISSIONS = "level1_permission";
        String LEVEL1_PERMISSIONS_MESSAGES = "level1_permission_message";
        String LEVEL2_PERMISSIONS = "level2_permission";
        String LEVEL2_PERMISSIONS_MESSAGES = "level2_permission_message";
        String MY_SCORE_SEEN = "my_score_seen";
        String INVITATION_CHOOSE_USER_HINT = "invitation_choose_user_hint";
        String INVITATION_CHOOSE_USER_HINT2 = "invitation_choose_user_hint2";
        String FIRST_ALBUM_PHOTO = "first_album_photo";
        String FILTER_CITY = "filter_city";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String CHECK_AUTO_START = "check_auto_start";
        String MAX_WITHDRAW_MONEY = "max_withdraw_money";
        String MIN_WITHDRAW_MONEY = "min_withdraw_money";
        String SELECTED_WITHDRAW_WAY = "selected_withdraw_way";
        String NO_AVATAR_PRIVILEGES = "no_avatar_privileges";
        String NO_AVATAR_PRIVILEGE_TEXTS = "no_avatar_privilege_texts";
        String NEED_ADD_WECHAT_TIPS = "need_add_wechat_tips";
        String JUKEBOX_ISSUE_GENDER = "jukebox_issue_gender";
        String JUKEBOX_ISSUE_GIFT = "jukebox_issue_gift";
        String JUKEBOX_ISSUE_GIFT_COUNT = "jukebox_issue_gift_count";
        String JUKEBOX_ISSUE_ANONYMOUS = "jukebox_issue_ANONYMOUS";
        String SHOWED_CHARGE_CHAT = "showed_charge_chat";
        String SHOWED_GET_CHARGE_CHAT = "showed_get_charge_chat";
        String WECHAT_SERVICE_TIPS = "wechat_service_tips";
        String FIRST_PRIVACY_AGREEMENT = "first_privacy_agreement";
        String LAST_CHARGE_WAY = "last_charge_way";
        String LAST_SELECTED_RENT_TIME_INDEX = "last_selected_rent_time_index";
        String FAST_CHAT_NEED_ID_VERITY = "fast_chat_need_id_verity";
        String FAST_CHAT_SHOW_COMMENT = "fast_chat_show_comment";
        String FAST_CHAT_INTRODUCTION = "fast_chat_introduction";
        String INVITE_SWITCH = "invite_switch";
        String ANONYMOUS_GUIDE = "anonymous_guide";
        String SHOWED_VIRTUAL_TELEPHONE = "showed_virtual_telephone";
        String IS_CLOSE_FLOAT_HINT = "is_close_float_hint";
        String RENTAL_INFO_AGE = "rental_info_age";
        String RENTAL_INFO_HEIGHT = "rental_info_height";
        String RENTAL_INFO_TIME_TAG = "rental_info_time_tag";
        String NEW_RENTS_BYCATE_OPEN = "new_rents_bycate_open";
        String VIDEO_SHOW_STATUS = "video_show_status";
        String VIDEO_SHOW_COVER = "video_show_cover";
        String VIDEO_SHOW_VIDEO = "video_show_video";
        String VIDEO_CHAT_STATUS = "video_chat_status";
        String VIDEO_CHAT_FEE = "video_chat_fee";
        String VIDEO_CHAT_COMMENT_RANK1 = "video_chat_comment_rank1";
        String VIDEO_CHAT_COMMENT_RANK2 = "video_chat_comment_rank2";
        String VIDEO_CHAT_COMMENT_RANK3 = "video_chat_comment_rank3";
        String VIDEO_CHAT_COMMENT_RANK4 = "video_chat_comment_rank4";
        String VIDEO_CHAT_COMMENT_RANK5 = "video_chat_comment_rank5";
        String WECHAT_MCOIN = "wechat_mcoin";
        String IS_CLOSE_COMPLETE_PERSONAL_DATA_HINT = "CloseCompletePersonalData";
        String ADD_TO_APP_WHITE_LIST = "ADD_TO_APP_WHITE_LIST";

        String OPEN_SAYHI_NEW = "open_sayhi_new";

        String FIRST_OPEN_OHTER_REAL_AVATAR = "first_open_ohter_real_avatar";

        String ORDER_WECHAT_ENABLE = "order_wechat_enable";
        String ORDER_WECHAT_PRICE = "order_wechat_price";

        String WECHAT_NEW_VERSION = "wechat_new_version";

        String WECHAT_EVALUATE = "wechat_evaluate";
        String WECHAT_PROFIT = "wechat_profit";
        String WECHAT_PROFIT_GET = "wechat_profit_get";

        String GRAB_NEED_NOTICE = "grab_need_notice";

        String PD_AGENCY = "pd_agency";

        String CANCEL_ROOM_ID = "cancel_room_id";
        String UNREAD_REPLY_MSG_COUNT = "unread_reply_msg_count";
        String UNREAD_INTERACTION_MSG_COUNT = "unread_interaction_msg_count";
        String UNREAD_SYSTEM_MSG_COUNT = "unread_system_msg_count";
        String CLOSE_CAMERA_VIDEO = "close_camera_video";
        String ENABLE_RECALL = "ENABLE_RECALL";
        String VIDEO_CHAT_CAMERA_OPEN_STATE = "video_chat_camera_open_state";

        String SAYHI_CONFIG_COUNT = "sayhi_config_count";
        String SAYHI_CONFIG_DAY = "sayhi_config_day";

        String MCOIN_FOR_ID_PHOTO = "mcoin_for_id_photo";
        String SHOW_ALBUM_NOTICE_POP = "show_album_pop";

        String ID_CARD_AUTHEN = "id_card_authen";
        String ID_CARD_AUTHEN_COUNT = "id_card_authen_count";
        String ID_CARD_AUTHEN_COUNT2 = "id_card_authen_count2";

        String SKIP_REAL_AVATAR = "skip_real_avatar";
        String SKIP_FACE_IDENTIFICATION = "skip_face_identification";
        String MANAUL_REVIEW_FAIL_TIPS = "manaul_review_fail_tips";

    }
}
