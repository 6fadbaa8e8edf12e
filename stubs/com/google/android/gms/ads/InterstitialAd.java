// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** isLoaded */
    public boolean b() {
        return loaded;
    }

    /** show: nothing to show unless loaded */
    public void c() {
        if (!loaded) return;
        loaded = false;
    }

    /** setAdListener */
    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    /** loadAd */
    public void a(AdRequest request) {
        LoadAdError.post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }
}
