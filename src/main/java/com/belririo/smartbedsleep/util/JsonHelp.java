package com.belririo.smartbedsleep.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through Gson.
 */
public class JsonHelp {
    private static final Gson GSON = new Gson();

    /**
     * An enum comes out as its quoted name, such as "\"QQ\"".
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T json2Bean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * For generic types, such as a TypeToken's type.
     */
    public static <T> T json2Bean(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
