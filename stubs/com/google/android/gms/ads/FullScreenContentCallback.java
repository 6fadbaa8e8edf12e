// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** dismissed */
    public void a() {}

    /** failed to show */
    public void a(AdError error) {}

    /** shown */
    public void b() {}
}
