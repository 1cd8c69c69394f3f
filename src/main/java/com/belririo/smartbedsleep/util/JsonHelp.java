package com.belririo.smartbedsleep.util;

import com.google.gson.Gson;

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
}
