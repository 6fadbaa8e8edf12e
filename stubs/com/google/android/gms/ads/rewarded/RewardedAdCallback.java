// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    /** closed */
    public void a() {}

    /** failed to show */
    public void b() {}

    /** user earned the reward */
    public abstract void a(RewardItem reward);
}
