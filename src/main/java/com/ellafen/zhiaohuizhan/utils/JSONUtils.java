/*
 * Gson conversion through one shared instance; toJson with prettyPrinting true builds a new
 * indenting Gson on each call, otherwise it uses the shared compact one.
 */
package com.ellafen.zhiaohuizhan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object, boolean prettyPrinting) {
        return prettyPrinting ? new GsonBuilder().setPrettyPrinting().create().toJson(object)
                : GSON.toJson(object);
    }
}
