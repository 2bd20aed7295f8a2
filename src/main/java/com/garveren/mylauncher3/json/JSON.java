package com.garveren.mylauncher3.json;

import com.google.gson.Gson;

/**
 * JSON helper of the services: reads objects with Gson, so @SerializedName names apply.
 */
public class JSON {
    private static final Gson GSON = new Gson();

    private JSON() {
    }

    /**
     * Returns null for null or empty text.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
