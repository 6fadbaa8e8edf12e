// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads;

/** Ad events, by the names the app overrides; the stand-in only ever calls onAdFailedToLoad (no fill). */
public abstract class AdListener {
    public void onAdLeftApplication() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdImpression() {}
    public void onAdClicked() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
