// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads;

/** Video state of a native ad; the stand-in's ads carry no video. */
public final class VideoController {
    public float getVideoDuration() {
        return 0f;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void stop() {
        // no video to stop
    }
}
