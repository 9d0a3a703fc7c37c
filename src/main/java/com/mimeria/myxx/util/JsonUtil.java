/*
 * Reads values out of Gson JSON trees: lists of objects or strings, single fields, and one
 * top-level field of raw JSON text. It returns null or false where a value is missing or of the
 * wrong kind.
 */
package com.mimeria.myxx.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * The key must exist, since the element is used without a null check. A non-array value gives
     * null, and each array element is mapped to clazz by a new Gson.
     */
    public static <T> ArrayList<T> getObjectList(JsonObject jsonObject, String key, Class<T> clazz) {
        JsonElement el = jsonObject.get(key);
        if (!el.isJsonArray()) {
            return null;
        }
        Gson gson = new Gson();
        JsonArray arr = el.getAsJsonArray();
        ArrayList<T> array = new ArrayList<>();
        // every array element is expected to be a JSON object
        for (JsonObject o : (Iterable<JsonObject>) (Iterable) arr) {
            array.add(gson.fromJson(o, clazz));
        }
        return array;
    }

    /**
     * Also needs the key to be present. Elements are read with getAsString, so numbers come back
     * as text: [1, "a"] gives "1" and "a".
     */
    public static List<String> getStringList(JsonObject jsonObject, String key) {
        JsonElement el = jsonObject.get(key);
        if (!el.isJsonArray()) {
            return null;
        }
        JsonArray arr = el.getAsJsonArray();
        ArrayList<String> array = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            array.add(arr.get(i).getAsString());
        }
        return array;
    }

    public static String getJsonString(String json, String key) {
        JsonElement el = JsonUtil.parseJsonElement(json, key);
        return el==null||el.isJsonNull()?null:el.getAsString();
    }

    /**
     * getAsBoolean also parses strings, so "true" gives true while "1" or 1 gives false.
     */
    public static boolean getBooleanField(JsonObject jsonObject, String key) {
        JsonElement el = jsonObject.get(key);
        return el == null || !el.isJsonPrimitive() ? false : el.getAsBoolean();
    }

    public static String getStringField(JsonObject jsonObject, String key) {
        JsonElement el = jsonObject.get(key);
        return el == null || !el.isJsonPrimitive() ? null : el.getAsString();
    }

    /**
     * Parses the whole text on every call. A root that is not an object, or that lacks the key,
     * gives null, and malformed text makes the parser throw.
     */
    private static JsonElement parseJsonElement(String json, String key) {
        JsonParser parser = new JsonParser();
        JsonElement el = parser.parse(json);
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            if (obj.has(key)) {
                el = obj.get(key);
                return el;
            }
        }
        return null;
    }

}
