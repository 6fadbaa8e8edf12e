/*
 * Static helpers that load images into an ImageView through the app's Glide request builder. The
 * url overloads chain down to the four-argument form. Each step adds a default: first a
 * placeholder taken from ColorUtils for the url, then no circle crop. Every load uses a cross-fade
 * and draws through a DrawableImageViewTarget. A load is skipped when GlideImageLoader reports
 * that the view's context is not valid.
 */
package com.galvivo.chat.net;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galvivo.net.NetHelper;
import com.galvivo.net.image.GlideApp;
import com.galvivo.net.image.GlideImageLoader;
import com.galvivo.net.image.GlideRequest;
import com.galvivo.utils.utils.ColorUtils;

import java.net.URLDecoder;

public class MessageImageLoader {

    public static void loadUrl(ImageView imageView, String url) {
        Drawable drawable = ColorUtils.getDrawable(url);
        loadUrl(imageView, url, drawable);
    }

    public static void loadUrl(ImageView imageView, String url, Drawable defaultDrawable) {
        loadUrl(imageView, url, defaultDrawable, false);
    }

    /**
     * The url goes through NetHelper first. If the result is empty, the view's current image is
     * cleared instead of left showing a stale picture. Otherwise the url is URL-decoded and given
     * to Glide with the optional placeholder and circle crop.
     */
    public static void loadUrl(ImageView imageView, String url, Drawable defaultDrawable, boolean circle) {
        url = NetHelper.formatUrl(url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }
        // The single-argument decode uses the platform default charset and turns '+' into a space,
        // so a formatted url holding a literal plus sign reaches Glide changed.
        url = URLDecoder.decode(url);
        if (GlideImageLoader.isContextValid(imageView != null ? imageView.getContext() : null)) {
            GlideRequest<Drawable> request = GlideApp.with(imageView.getContext()).load(url);
            request.transition(DrawableTransitionOptions.withCrossFade());
            if (defaultDrawable != null) {
                request.placeholder(defaultDrawable);
            }
            if (circle) {
                request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            }
            request.into(new DrawableImageViewTarget(imageView));
        }
    }

    /**
     * Loads a drawable that already exists, with the same fade and optional circle crop. Unlike
     * the url path, a null drawable leaves the view untouched instead of clearing it.
     */
    public static void loadDrawable(ImageView imageView, Drawable drawable, boolean circle) {
        if (null == drawable) {
            return;
        }
        if (GlideImageLoader.isContextValid(imageView != null ? imageView.getContext() : null)) {
            GlideRequest<Drawable> request = GlideApp.with(imageView.getContext()).load(drawable);
            request.transition(DrawableTransitionOptions.withCrossFade());

            if (circle) {
                request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            }
            request.into(new DrawableImageViewTarget(imageView));
        }
    }
}
