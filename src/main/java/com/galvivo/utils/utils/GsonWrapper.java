/*
 * Hands out one Gson instance, built once at class load and shared by all callers.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;

/**
 * The app's shared Gson: plain settings, so every field is written.
 */
public class GsonWrapper {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
