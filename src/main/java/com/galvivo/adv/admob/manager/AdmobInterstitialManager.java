/*
 * Wraps one interstitial ad slot: the constructor binds the ad to the configured unit id, loadAd
 * requests an ad, and show either displays an already loaded ad or, when immediate is true, lets
 * the next finished load display itself. The listener object relays openings and clicks to the
 * plugin listener as "interstitial" events. Every public method returns early when no unit id was
 * configured.
 */
package com.galvivo.adv.admob.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galvivo.adv.admob.AdmobConfig;
import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.plugin.adv.IThirdAdListener;

public class AdmobInterstitialManager {
    private boolean showOnLoad = false;
    private InterstitialAd interstitialAd;
    private IThirdAdListener listener;
    /**
     * Static, so every instance shares the id last set by any constructor; null means no
     * interstitial is configured and interstitialAd stays unset.
     */
    private static String adUnitId;

    public AdmobInterstitialManager(Context context, AdmobConfig.AdmobBean config) {
        adUnitId = config.getInterstitialId();
        if (adUnitId == null)
            return;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
    }

    public void show(Activity activity, boolean immediate) {
        this.showOnLoad = immediate;

        if (adUnitId == null)
            return;

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            this.showOnLoad = false;
        }

        // A new load starts whether or not an ad was just shown, so one can be ready for the next
        // call.
        loadAd();

        // The ad listener is attached only here, so load, open and click events reach this class
        // only after the first show call.
        interstitialAd.setAdListener(adListener);
    }

    public void loadAd() {
        if (adUnitId == null)
            return;

        AdRequest.Builder builder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(AdmobProvider.mTestDeviceId))
            builder.addTestDevice(AdmobProvider.mTestDeviceId);

        interstitialAd.loadAd(builder.build());
    }


    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (listener != null)
                listener.onClick("interstitial");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (interstitialAd.isLoaded() && showOnLoad) {
                interstitialAd.show();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (listener != null)
                listener.onShow("interstitial");
        }
    };

    public void setListener(IThirdAdListener listener) {
        this.listener = listener;
    }
}
