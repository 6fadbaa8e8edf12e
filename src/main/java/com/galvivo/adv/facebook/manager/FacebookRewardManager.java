/*
 * Plays a Facebook rewarded video for one placement on demand. show stores the caller's callback
 * and reward amount, then plays a cached valid ad or starts a load. adListener shows the ad as
 * soon as it loads and reports a completed video as onAdRewarded, a close as onAdClosed, and a
 * load error as onAdFailed with the stored amount. Every display is preceded by a toast.
 */
package com.galvivo.adv.facebook.manager;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.galvivo.adv.R;
import com.galvivo.adv.facebook.FacebookConfig;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.CommonToast;

public class FacebookRewardManager {

    /**
     * Static and shared by all instances; when it is null the constructor leaves rewardedVideoAd
     * null, which makes show return early.
     */
    private static String placementId;


    private IThirdAdCallback callback;
    private RewardedVideoAd rewardedVideoAd;
    private Ad loadedAd;
    /**
     * Kept only to pass back to callback.onAdFailed when loading fails.
     */
    private int rewardAmount;

    private String logTag = "FacebookRewardManager";

    RewardedVideoAdListener adListener = new RewardedVideoAdListener() {

        @Override
        public void onError(Ad ad, AdError error) {
            // Rewarded video ad failed to load
            DLog.error(logTag, "Rewarded video ad failed to load: " + error.getErrorMessage());
            if (callback != null) {
                callback.onAdFailed(rewardAmount);
            }
        }
        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad is loaded and ready to be displayed
            loadedAd = ad;
            DLog.debug(logTag, "Rewarded video ad is loaded and ready to be displayed!");
            // Showing straight from the load callback means each successful load plays the video
            // immediately, so loadedAd is cleared again right after.
            showAd();
            loadedAd = null;
        }
        @Override
        public void onAdClicked(Ad ad) {
            // Rewarded video ad clicked
            DLog.debug(logTag, "Rewarded video ad clicked!");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Rewarded video ad impression
            DLog.debug(logTag, "Rewarded video ad impression logged!");
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Rewarded video completed
            DLog.debug(logTag, "Rewarded video completed!");
            if (callback != null) {
                callback.onAdRewarded();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            // Rewarded video ad closed
            DLog.debug(logTag, "Rewarded video ad closed!");
            if (callback != null) {
                callback.onAdClosed();
            }
        }
    };

    public FacebookRewardManager(Context context, FacebookConfig.FbBean fbBean) {
        placementId = fbBean.getRewardAdId();
        if(placementId == null){
            return;
        }
        rewardedVideoAd = new RewardedVideoAd(context, placementId);
    }
    public void show(IThirdAdCallback callback, int rewardAmount) {
        this.rewardAmount = rewardAmount;
        // Stored first because the listener reads them later; each call replaces the previous
        // caller's callback and amount.
        this.callback = callback;
        if(rewardedVideoAd == null){
            return;
        }
        if (loadedAd != null && !loadedAd.isAdInvalidated()) {
            showAd();
            loadedAd = null;
        } else {
            rewardedVideoAd.loadAd(
                    rewardedVideoAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        }
    }
    /**
     * Called from both show and onAdLoaded; the toast appears before the SDK show call.
     */
    private void showAd() {
        CommonToast.getInstance().showToast(GlobalApp.getString(R.string.ad_enter_msg));
        rewardedVideoAd.show();
    }
}
