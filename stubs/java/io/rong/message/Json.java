/*
 * Part of the RongCloud IM stand-in (written from the app's callers): the JSON byte coding that the built-in
 * message types share.
 */
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class Json {

    static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Puts a value unless it is null. */
    static void put(JSONObject json, String key, Object value) {
        try {
            if (value != null) {
                json.put(key, value instanceof Uri ? value.toString() : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String string(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    static Uri uri(JSONObject json, String key) {
        return json.has(key) ? Uri.parse(json.optString(key)) : null;
    }

    static Uri uri(String value) {
        return value == null ? null : Uri.parse(value);
    }
}
