/*
 * Creates a single Gson on first call and returns that same one afterwards.
 */
package com.rensarel.smarttradetwo.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonHelper {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
