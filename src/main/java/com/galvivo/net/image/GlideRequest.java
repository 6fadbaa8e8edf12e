/*
 * Adds nothing to RequestBuilder; its package-private constructor means requests come only from
 * GlideRequests, typed as the app's class.
 */
package com.galvivo.net.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Glide's RequestBuilder under the app's generated name.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(Glide glide, RequestManager manager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, manager, transcodeClass, context);
    }
}
