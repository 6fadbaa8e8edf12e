// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** dismissed */
    public void onAdDismissedFullScreenContent() {}

    /** failed to show */
    public void onAdFailedToShowFullScreenContent(AdError error) {}

    /** shown */
    public void onAdShowedFullScreenContent() {}
}
