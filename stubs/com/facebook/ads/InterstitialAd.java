// Stand-in for Facebook Audience Network (audience-network-sdk 6.x): serves no ads, every load reports no fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }
}
