// Stand-in for Facebook Audience Network (audience-network-sdk 6.x): serves no ads, every load reports no fill.
package com.facebook.ads;

/** What the stand-in's interstitial, rewarded and native ads share: a load that never fills, a show that needs a loaded ad. */
abstract class StandInAd implements Ad {
    final String placementId;
    private boolean loaded;
    private boolean destroyed;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(LoadAdConfig config) {
        config.reportNoFill(this);
    }

    /** Shows only a loaded ad; returns whether it was shown. */
    public boolean show() {
        // Nothing here sets loaded, so show() always returns false; the real ad shows once a load
        // has filled.
        if (!loaded || destroyed) return false;
        loaded = false;
        return true;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
