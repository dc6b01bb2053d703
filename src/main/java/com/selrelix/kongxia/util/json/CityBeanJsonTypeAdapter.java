/*
 * Turns one JSON object into a RentBean.CityBean for Gson, reading six keys and filling the bean
 * through its setters. A key that is missing or JSON null gets a default instead of failing. If
 * the element is not an object, or a value cannot be read as the needed type and Gson raises
 * IllegalStateException, the error is logged and null is returned.
 */
package com.selrelix.kongxia.util.json;

import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.util.LogUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CityBeanJsonTypeAdapter implements JsonDeserializer<RentBean.CityBean> {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Builds a CityBean from the JSON object; returns null if the element is not a JSON object.
     */
    @Override
    public RentBean.CityBean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        RentBean.CityBean cityBean = new RentBean.CityBean();
        try {
            // Gson's getAsJsonObject throws IllegalStateException for arrays, primitives and JSON
            // null, so non-object input ends in the catch block below.
            JsonObject object = jsonElement.getAsJsonObject();
            if (object == null) {
                return null;
            }
            // Absent or null keys fall back to null for the strings, -1 for code and false for hot.
            String id = object.get("id") != null && !object.get("id").isJsonNull() ? object.get("id").getAsString() : null;
            String name = object.get("name") != null && !object.get("name").isJsonNull() ? object.get("name").getAsString() : null;
            String center = object.get("center") != null && !object.get("center").isJsonNull() ? object.get("center").getAsString() : null;
            String province = object.get("province") != null && !object.get("province").isJsonNull() ? object.get("province").getAsString() : null;
            // Gson's getAsInt also parses numeric strings, so "code": "310100" and "code": 310100
            // both give 310100.
            int city_code = object.get("code") != null && !object.get("code").isJsonNull() ? object.get("code").getAsInt() : -1;
            // getAsBoolean on a string primitive parses it, so "hot": "true" gives true and any
            // other string gives false.
            boolean hot = object.get("hot") != null && !object.get("hot").isJsonNull() ? object.get("hot").getAsBoolean() : false;


            cityBean.setId(id);
            cityBean.setProvince(province);
            cityBean.setCode(city_code);
            cityBean.setName(name);
            cityBean.setHot(hot);
            cityBean.setCenter(center);

        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "MD出错了=>" + e.getMessage());
            // The bean may already be partly filled, so it is dropped and the caller sees null.
            cityBean = null;
        }
        return cityBean;
    }


}
