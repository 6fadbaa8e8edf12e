// Stand-in for Facebook Audience Network (audience-network-sdk 6.x): serves no ads, every load reports no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What a load call carries: the listener that hears the result (here always no fill, on the main thread). */
public class LoadAdConfig {
    final AdListener listener;

    LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    void reportNoFill(Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Every load ends here in NO_FILL on the main thread; the real SDK calls onAdLoaded
            // when it has an ad.
            if (listener != null) listener.onError(ad, AdError.NO_FILL);
        });
    }

    public static class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
