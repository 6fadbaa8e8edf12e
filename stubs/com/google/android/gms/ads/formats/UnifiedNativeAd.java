// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    /** getVideoController */
    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        /** onUnifiedNativeAdLoaded */
        void a(UnifiedNativeAd ad);
    }
}
