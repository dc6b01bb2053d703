/*
 * Small helpers of the backend replacement for building and reading Gson trees.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

final class Json {

    private Json() {
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : Backend.GSON.toJsonTree(value);
    }

    /** An object of key, value, key, value… */
    static JsonObject obj(Object... keyValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            out.add((String) keyValues[i], tree(keyValues[i + 1]));
        }
        return out;
    }

    static JsonArray arr(Iterable<?> values) {
        JsonArray out = new JsonArray();
        for (Object value : values) {
            out.add(tree(value));
        }
        return out;
    }

    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static double num(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    /** The object under key, or an empty one (not stored). */
    static JsonObject child(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    /** A time as the data and the app write it: ISO-8601 UTC, or local "yyyy-MM-dd'T'HH:mm:ss"; the epoch for none. */
    static Instant time(String text) {
        if (text == null) {
            return Instant.EPOCH;
        }
        String iso = text.trim().replace(' ', 'T');
        try {
            return Instant.parse(iso);
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(iso).atZone(ZoneId.systemDefault()).toInstant();
            } catch (DateTimeParseException e2) {
                return Instant.EPOCH;
            }
        }
    }

    /** Copies every key of from into to, merging nested objects. */
    static void merge(JsonObject to, JsonObject from) {
        for (String key : from.keySet()) {
            JsonElement value = from.get(key);
            if (value.isJsonObject() && to.get(key) != null && to.get(key).isJsonObject()) {
                merge(to.getAsJsonObject(key), value.getAsJsonObject());
            } else {
                to.add(key, value.deepCopy());
            }
        }
    }
}
