/*
 * The Glide-backed ImageLoader: view loads go through the typed GlideRequests after a context
 * check, and bitmap loads block on a Glide future.
 */
package com.galvivo.net.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader extends ImageLoader {

    /**
     * The one instance that ImageLoader.getInstance hands out.
     */
    static final GlideImageLoader INSTANCE = new GlideImageLoader();

    /**
     * False for no context or for an Activity that is finishing or gone, where Glide would throw.
     */
    public static boolean isContextValid(Context context) {
        // Unwraps wrappers such as a themed context until it reaches an Activity or a wrapper with
        // no further base; stopping when the base is the wrapper itself prevents an endless loop.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    @Override
    public void loadImage(Context context, ImageView view, String url, RequestOptions options) {
        if (!isContextValid(context)) {
            return;
        }
        GlideApp.with(context).load(url).apply(options).into(view);
    }

    @Override
    public Bitmap loadBitmap(Context context, String url) {
        try {
            // get() blocks the caller; a failed load, an interruption or any other exception gives
            // null.
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
