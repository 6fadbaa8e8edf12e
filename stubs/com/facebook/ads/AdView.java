// Stand-in for Facebook Audience Network (audience-network-sdk 6.x): serves no ads, every load reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Only destroy sets this flag, and no ad ever loads, so nothing else invalidates the view.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public LoadAdConfig.Builder<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig config) {
        config.reportNoFill(this);
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
