/*
 * Shared Gson wrapper, created lazily by getInstance. It converts an object to JSON, converts JSON
 * to one object of a given class, and converts a JSON array to a list by turning each element into
 * an instance of the class. Only the list method catches parse errors.
 */
package com.teltedor.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    private static JsonUtil jsonUtil = null;
    private Gson gson = null;

    public JsonUtil() {
        this.gson = new Gson();
    }

    public static JsonUtil getInstance() {
        if (jsonUtil == null) {
            jsonUtil = new JsonUtil();
        }
        return jsonUtil;
    }


    public String toJson(Object objectDO) {
        return gson.toJson(objectDO);
    }

    /**
     * Takes a raw Class and returns Object, so the caller must cast the result. Gson errors are
     * not caught here.
     */
    public Object fromJson(final String jsonString, final Class classType) {
        return gson.fromJson(jsonString, classType);
    }
    /**
     * Returns a List typed as Object. Any failure prints a stack trace and returns what was
     * converted so far. For example, an array of one object followed by the number 5 gives a
     * one-item list, non-array input gives an empty list, and "[]" also gives an empty list.
     */
    public Object fromJsonToList(final String jsonString, final Class classType) {
        List list = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser();
            List<JsonElement> jsonElements = new ArrayList<>();
            JsonArray jArray = parser.parse(jsonString).getAsJsonArray();
            if (jArray != null) {
                int jArrayLength = jArray.size();
                for (int i = 0; i < jArrayLength; i++) {
                    jsonElements.add(jArray.get(i));
                }
            }
            if (jsonElements.size() > 0){
                for (JsonElement jsonElement : jsonElements) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    list.add(gson.fromJson(jsonObject, classType));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }


    public static void main(String[] args) {

    }
}
