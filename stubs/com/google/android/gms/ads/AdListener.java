// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

/** Ad events, by the names the app overrides; the stand-in only ever calls onAdFailedToLoad (no fill). */
public abstract class AdListener {
    public void L() {}
    public void M() {}
    public void N() {}
    public void K() {}
    public void c() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
