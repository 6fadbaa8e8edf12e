/*
 * Image loading behind an abstract type, with the Glide loader as the only instance handed out.
 */
package com.galvivo.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views; the app's loader is Glide.
 */
public abstract class ImageLoader {

    /**
     * Always the same GlideImageLoader.
     */
    public static ImageLoader getInstance() {
        return GlideImageLoader.INSTANCE;
    }

    public void loadImage(Context context, ImageView view, String url) {
        // Empty options: no placeholder, size or transform beyond the request's defaults.
        loadImage(context, view, url, new RequestOptions());
    }

    public abstract void loadImage(Context context, ImageView view, String url, RequestOptions options);

    /**
     * Blocks until the image is loaded; call it off the main thread. Null when it fails.
     */
    public abstract Bitmap loadBitmap(Context context, String url);
}
