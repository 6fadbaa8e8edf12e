/*
 * Wraps one Facebook interstitial placement: the constructor creates the InterstitialAd, loadAd
 * requests a fill, and the shared adListener either caches the loaded ad or shows it at once when
 * showOnLoad is set. show either plays a cached, still-valid ad or starts a load, and every
 * display first raises a toast. Display and click events go to the optional IThirdAdListener with
 * the tag "interstitial".
 */
package com.galvivo.adv.facebook.manager;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galvivo.adv.R;
import com.galvivo.adv.facebook.FacebookConfig;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.widgets.CommonToast;

public class FacebookInterstitialManager {

    /**
     * Static, so all instances share the id written by the most recent constructor; while it is
     * null, show and loadAd return without doing anything.
     */
    private static String placementId;
    /**
     * Set by every show call and read later in onAdLoaded, so a direct loadAd call follows
     * whatever value the last show call left.
     */
    private boolean showOnLoad = false;
    private IThirdAdListener thirdAdListener;
    private Ad loadedAd;
    private InterstitialAd interstitialAd;

    private InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (thirdAdListener != null) {
                thirdAdListener.onShow("interstitial");
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            loadedAd = ad;
            // Clearing loadedAd after showing means a loaded ad is shown at most once; without
            // showOnLoad it stays cached for the next show call to play.
            if (showOnLoad) {
                showAd();
                loadedAd = null;
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (thirdAdListener != null) {
                thirdAdListener.onClick("interstitial");
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    public FacebookInterstitialManager(Context context, FacebookConfig.FbBean fbBean) {
        placementId = fbBean.getInterstitialAdId();
        if (placementId == null) {
            return;
        }
        interstitialAd = new InterstitialAd(context, placementId);
    }

    private void showAd() {
        CommonToast.getInstance().showToast(GlobalApp.getString(R.string.ad_enter_msg));
        interstitialAd.show();
    }

    public void show(Activity context, boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
        if (placementId == null) {
            return;
        }
        if (loadedAd != null && !loadedAd.isAdInvalidated()) {
            showAd();
            loadedAd = null;
        } else {
            loadAd();
        }
    }

    public void loadAd() {
        if (placementId == null) {
            return;
        }
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    public void setListener(IThirdAdListener listener) {
        thirdAdListener = listener;
    }
}
