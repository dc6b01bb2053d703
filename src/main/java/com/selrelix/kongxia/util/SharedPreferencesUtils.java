/*
 * Stores and reads typed values in one Android SharedPreferences file for the whole app, through a
 * single lazily created instance. Every method opens the file by the current PREFERENCES_FILE name
 * on each call, so setPreferenceFile redirects all later reads and writes by every caller. Writes
 * use apply, which updates the in-memory values at once and saves to disk in the background.
 * Beyond the plain typed values, it packs lists into a comma-joined string, arrays into a count
 * key plus indexed keys, and objects into Java serialization encoded as upper-case hex.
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

public class SharedPreferencesUtils {
    private static SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Mutable, so the name read by a call is whatever setPreferenceFile last set on the shared
     * instance.
     */
    private String PREFERENCES_FILE = "com.selrelix.kongxia.f.preferences";


    /**
     * Constant key strings for callers to pass as attr.
     */
    public interface Attr {
        String JUKEBOX_FILE_NAME="jukebox_file_name";
        String JUKEBOX_ISSUE_GIFT_NAME="jukebox_issue_gift_name";
        String JUKEBOX_ISSUE_GIFT_ICON="jukebox_issue_gift_icon";
        String JUKEBOX_ISSUE_GIFT_ID="jukebox_issue_gift_id";
        String JUKEBOX_ISSUE_GIFT_COUNT="jukebox_issue_gift_count";

        String JUKEBOX_ISSUE_GIFT_COST="jukebox_issue_gift_cost";
        String JUKEBOX_ISSUE_GENDER="jukebox_issue_gender";
        String JUKEBOX_ISSUE_ANONYMOUS="jukebox_issue_ANONYMOUS";

    }

    private SharedPreferencesUtils() {
    }

    /**
     * Creates the instance on first use and returns the same one afterwards, so the file name set
     * through it is shared.
     */
    public static SharedPreferencesUtils getInstance() {
        if (sharedPreferencesUtils == null) {
            sharedPreferencesUtils = new SharedPreferencesUtils();
        }
        return sharedPreferencesUtils;
    }

    /**
     * Returns this so a call such as getInstance().setPreferenceFile(name).getIntAttr(key) can be
     * chained; the change persists for all later callers.
     */
    public SharedPreferencesUtils setPreferenceFile(String preferenceFile) {
        PREFERENCES_FILE = preferenceFile;
        return this;
    }

    public void setStringAttr(String attr, String value) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        // A null value deletes the key rather than storing null.
        if (value == null) {
            editor.remove(attr);
        } else {
            editor.putString(attr, value);
        }
        editor.apply();
    }

    public void removeStringAttr(String attr) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        if (getStringAttr(attr) != null) {
            editor.remove(attr);
        }
        editor.apply();
    }

    public String getStringAttr(String attr) {
        // A missing key reads as the empty string, not null.
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(attr, "");
    }

    public void setBooleanAttr(String attr, boolean value) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(attr, value);
        editor.apply();
    }

    /**
     * Overloads with a default let callers choose the missing-key value; the one-argument forms
     * fall back to false, 0 or 0.0f.
     */
    public boolean getBooleanAttr(String attr) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getBoolean(attr, false);
    }

    public boolean getBooleanAttr(String attr, boolean defaultBoolean) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getBoolean(attr, defaultBoolean);
    }

    public void setIntAttr(String attr, int value) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(attr, value);
        editor.apply();
    }

    public int getIntAttr(String attr) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getInt(attr, 0);
    }

    public int getIntAttr(String attr, int value) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getInt(attr, value);
    }

    public void setLongAttr(String attr, long value) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        editor.putLong(attr, value);
        editor.apply();
    }

    /**
     * Unlike the other getters' zero defaults, a missing long reads as -1.
     */
    public long getLongAttr(String attr) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getLong(attr, -1L);
    }

    public void setStringSet(String attr, Set<String> values) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        editor.putStringSet(attr, values);
        editor.apply();
    }

    /**
     * Per the SharedPreferences contract, the caller must not modify the returned set; copy it
     * before changing it.
     */
    public Set<String> getStringSet(String attr, HashSet<String> defaultValues) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getStringSet(attr, defaultValues);
    }

    public void setFloatAttr(String attr, float value) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        editor.putFloat(attr, value);
        editor.apply();
    }

    public float getFloatAttr(String attr) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getFloat(attr, 0.0f);
    }

    public float getFloatAttr(String attr, float defaultValue) {
        return RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getFloat(attr, defaultValue);
    }


    /**
     * Joins the elements with commas, e.g. ["a","b"] is stored as "a,b"; an empty list stores the
     * empty string. An element that itself contains a comma comes back from getStrList as several
     * elements.
     */
    public void putStrList(String key, List<String> strList) {
        SharedPreferences sp = RMApplication.getContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < strList.size(); i++) {
            if (i != 0) sb.append(",");
            sb.append(strList.get(i));

        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, sb.toString());
        editor.apply();
    }

    public ArrayList<String> getStrList(String key) {
        String string = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(key, "");
        // The empty string maps to an empty list, since splitting it would yield one empty
        // element. String.split drops trailing empty parts, so "a," reads back as just ["a"].
        String[] array = "".equals(string) ? new String[]{} : string.split(",");
        return new ArrayList<>(Arrays.asList(array));
    }

    public void delKey(String key) {
        SharedPreferences.Editor editor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    //*************************Object**********************
    /**
     * 保存对象
     *
     * @param key       保存的key
     * @param saveClass 保存的对象
     */
    public void saveObject(String key, Object saveClass) {
        // Serializes the object with ObjectOutputStream and stores the bytes as a hex string; any
        // IOException, such as one for a non-serializable object, is only printed and logged, and
        // nothing is written.
        try {
            SharedPreferences sp = RMApplication.getContext()
                    .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
            /*序列化*/
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            /*写操作*/
            oos.writeObject(saveClass);
            /*转化为Hexadecimal数据格式*/
            String productBase64 = bytesToHexString(baos.toByteArray());
            SharedPreferences.Editor editor = sp.edit();
            // The hex string is stored under key with putString, so getStringAttr on the same key
            // returns the raw hex.
            editor.putString(key, productBase64);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("", "保存obj失败");
        }

    }

    /**
     * 将byte数组转为一个十六进制的字符串
     *
     * @param src byte[] data
     * @return hex string
     */
    public String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        } else if (src.length == 0) {
            return "";
        }
        // Each byte yields two characters, so the builder grows past its initial capacity of
        // src.length.
        StringBuilder stringBuilder = new StringBuilder(src.length);
        for (byte aSrc : src) {
            // Masking with 0xFF turns a negative byte into 0..255, e.g. -1 becomes 255 and prints
            // as "FF" instead of a sign-extended int.
            int v = aSrc & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values, e.g. 10 gives "a", so it is written as "0A" and every byte
            // takes exactly two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase ());
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses saveObject: returns null for an absent or empty entry, and also when the bytes are
     * not a valid stream or the class is unknown; other IOExceptions reach the caller.
     */
    public Object readObject(String key) throws IOException {
        try {
            SharedPreferences sp = RMApplication.getContext()
                    .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
            // contains separates an absent key, which falls through to the final null, from a
            // present one that is decoded.
            if (sp.contains(key)) {
                String productBase64 = sp.getString(key, "");

                //读取字节
                if (TextUtils.isEmpty(productBase64)) {
                    return null;
                }
                byte[] base64 = string2bytes(productBase64);

                //封装到字节流
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);
                //再次封装
                ObjectInputStream bis = new ObjectInputStream(bais);

                //读取对象
                return bis.readObject();
            }
        } catch (StreamCorruptedException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 转换16进制字符串为byte[]
     *
     * @param hexString 要转换的16进制字符串
     * @return 返回转换结果
     */
    private byte[] string2bytes(String hexString) {
        // Upper-casing lets lower-case hex digits pass the 'A'..'F' checks below.
        hexString = hexString.toUpperCase ().trim ();
        // An odd length or any non-hex character makes the method return null.
        if (hexString.length () % 2 != 0) {
            return null;
        }

        byte[] result = new byte[hexString.length () / 2];

        // The loop consumes two characters per pass: i is advanced once inside the body and once
        // by the loop.
        for (int i = 0; i < hexString.length (); i++) {
            int c0 = hexString.charAt (i);
            if (c0 >= '0' && c0 <= '9') {
                c0 -= '0';
            } else if (c0 >= 'A' && c0 <= 'F') {
                c0 = c0 - 'A' + 10;
            } else {
                return null;
            }
            i++;

            int c1 = hexString.charAt (i);
            if (c1 >= '0' && c1 <= '9') {
                c1 -= '0';
            } else if (c1 >= 'A' && c1 <= 'F') {
                c1 = c1 - 'A' + 10;
            } else {
                return null;
            }

            // After the inner increment i is odd, so i / 2 is the pair index; e.g. "0A" gives c0 0
            // and c1 10 and stores byte 10 at index 0, and "FF" at characters 2-3 stores 255,
            // which casts to -1, at index 1.
            result[i / 2] = (byte) (c0 * 16 + c1);
        }

        return result;
    }

    /**
     * 保存数组
     */
    public void setStrArray(String key, String[] strings) {
        SharedPreferences.Editor mEditor = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();

        // The count is stored under key itself and each element under key plus its index, e.g. key
        // "k" with two strings writes "k"=2, "k0" and "k1".
        mEditor.putInt(key, strings.length);
        for (int i = 0; i < strings.length; i++) {
            mEditor.putString(key + i, strings[i]);
        }
        mEditor.apply();
    }

    /**
     * 读取数组
     */
    public String[] getStringArray(String s) {
        // The handle is taken on each call, so this reads the file currently set by
        // setPreferenceFile.
        SharedPreferences sSp = RMApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);

        // A missing count gives an empty array, and a missing element reads as the empty string.
        int length = sSp.getInt(s, 0);
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            strings[i] = sSp.getString(s + i, "");
        }

        return strings;
    }

}
