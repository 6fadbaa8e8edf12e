/*
 * Holds one context's Glide, RequestManager and Context, and turns each load call into a new
 * Drawable request with its model set, ready for options and a target.
 */
package com.galvivo.net.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * The requests of one context (lifecycle from Glide's RequestManager), typed as GlideRequest.
 */
public class GlideRequests {
    private final Glide glide;
    private final RequestManager manager;
    private final Context context;

    GlideRequests(Glide glide, RequestManager manager, Context context) {
        this.glide = glide;
        this.manager = manager;
        this.context = context;
    }

    /**
     * A new request each time, so options applied to one load never reach another.
     */
    private GlideRequest<Drawable> asDrawable() {
        return new GlideRequest<>(glide, manager, Drawable.class, context);
    }

    /**
     * The String, File and Drawable overloads differ only in the model they set.
     */
    public GlideRequest<Drawable> load(String url) {
        GlideRequest<Drawable> request = asDrawable();
        request.load(url);
        return request;
    }

    public GlideRequest<Drawable> load(File file) {
        GlideRequest<Drawable> request = asDrawable();
        request.load(file);
        return request;
    }

    public GlideRequest<Drawable> load(Drawable drawable) {
        GlideRequest<Drawable> request = asDrawable();
        request.load(drawable);
        return request;
    }
}
