// Stand-in for Google's AdMob "native templates" sample view (com.google.android.ads.nativetemplates),
// which the app copied under this package and which is not published: a frame that inflates the chosen
// template layout and keeps the ad it shows.
package com.galvivo.adv.admob.templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public void setTemplateLayout(int layoutRes) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // This only keeps the ad; the real template fills its headline, body, media and action
        // views from it.
        this.nativeAd = nativeAd;
    }
}
