package com.selrelix.kongxia.model.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer for String targets. It lets a number or boolean field fill a String.
 */
public class StringTypeAdapter implements JsonDeserializer<String> {
    // Yields null instead of failing when the element can't be read as a string.
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Primitives come back as their text, for example 12 becomes "12" and true becomes
            // "true".
            return json.getAsString();
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

}
