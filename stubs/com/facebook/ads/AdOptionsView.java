// Stand-in for Facebook Audience Network (audience-network-sdk 6.x): serves no ads, every load reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Shows nothing; the SDK's view shows the AdChoices controls.
        super(context);
    }
}
