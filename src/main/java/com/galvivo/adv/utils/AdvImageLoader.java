/*
 * Static helpers that normalize an ad image URL with NetHelper.formatUrl, URL-decode it, and load
 * it through the shared ImageLoader, either into an ImageView or as a Bitmap.
 */
package com.galvivo.adv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galvivo.net.NetHelper;
import com.galvivo.net.image.ImageLoader;

import java.net.URLDecoder;

public class AdvImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        url = NetHelper.formatUrl(url);
        // An empty URL after formatting clears the view's image instead of loading.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }
        // Decoding turns escapes back into characters, so a%20b.png becomes a b.png, and a plus
        // sign becomes a space.
        url = URLDecoder.decode(url);
        // Loads as ARGB_8888, leaves GIF animation on, and caches the source data on disk.
        ImageLoader.getInstance()
                .loadImage(imageView.getContext(), imageView, url, new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .set(GifOptions.DISABLE_ANIMATION, false)
                        .useUnlimitedSourceGeneratorsPool(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                );
    }

    public static Bitmap loadBitmap(Context context, String url) {
        url = NetHelper.formatUrl(url);
        if (TextUtils.isEmpty(url)) {
            // An empty URL after formatting gives null without calling the loader.
            return null;
        }
        url = URLDecoder.decode(url);
        return ImageLoader.getInstance().loadBitmap(context, url);
    }

}
