// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads: every request ends in no fill. */
public class AdLoader {
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /** loadAds(request, count) */
    public void a(AdRequest request, int count) {
        loading = true;
        LoadAdError.post(() -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    /** isLoading */
    public boolean a() {
        return loading;
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** forUnifiedNativeAd */
        public Builder a(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        /** withAdListener */
        public Builder a(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /** withNativeAdOptions */
        public Builder a(NativeAdOptions options) {
            return this;
        }

        /** build */
        public AdLoader a() {
            return new AdLoader(adListener);
        }
    }
}
