/*
 * Makes a GlideRequests for a context from the shared Glide instance and that context's
 * RequestManager; no instances exist.
 */
package com.galvivo.net.image;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's typed Glide API (what Glide's annotation processor would generate).
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.get(context), Glide.with(context), context);
    }
}
