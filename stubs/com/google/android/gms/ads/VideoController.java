// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

/** Video state of a native ad; the stand-in's ads carry no video. */
public final class VideoController {
    /** getVideoDuration */
    public float a() {
        return 0f;
    }

    /** hasVideoContent */
    public boolean b() {
        return false;
    }

    /** stop */
    public void c() {
        // no video to stop
    }
}
