/*
 * Serialises and parses JSON through one Gson built with default settings. Callers share it, since
 * a Gson instance holds no per-call state.
 */
package com.lorlavio.lib_common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * One shared Gson for the whole app.
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder().create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * Takes a full Type, such as a TypeToken's, for generic targets like lists, whose element
     * class a plain Class can't carry.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }
}
