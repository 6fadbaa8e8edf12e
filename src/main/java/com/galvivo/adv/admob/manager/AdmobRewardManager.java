/*
 * Shows rewarded ads, loading one on demand when none is ready. The activity used for showing is
 * whichever one the lifecycle callbacks last reported as created, started or resumed, so these
 * callbacks have to be registered with the application for showAd to have an activity. With no
 * unit id configured the ad object is never created and showAd does nothing.
 */
package com.galvivo.adv.admob.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galvivo.adv.admob.AdmobConfig;
import com.galvivo.adv.admob.AdmobProvider;

public class AdmobRewardManager implements Application.ActivityLifecycleCallbacks{
    private RewardedAd rewardedAd;
    /**
     * Static, so it holds the id from the most recently constructed instance.
     */
    private static String adUnitId;
    private Context appContext;
    /**
     * Null after the tracked activity is destroyed, until another activity is created, started or resumed.
     */
    private Activity activity;

    public AdmobRewardManager(Context context, AdmobConfig.AdmobBean config) {
        adUnitId = config.getRewardId();
        if (adUnitId == null)
            return;

        appContext = context.getApplicationContext();
        rewardedAd = new RewardedAd(context, adUnitId);
    }

    public void showAd(RewardedAdCallback callback) {
        if (rewardedAd == null)
            return;

        // With no loaded ad, this loads one and shows it once loading finishes; a failed load is
        // reported to the callback as a failure to show.
        if (!rewardedAd.isLoaded()) {
            // A fresh RewardedAd is built on the application context, replacing the unloaded one,
            // before loading.
            rewardedAd = new RewardedAd(appContext, adUnitId);
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    callback.onRewardedAdFailedToShow();
                }

                @Override
                public void onRewardedAdLoaded() {
                    // Shows in whatever activity is tracked when loading completes, which may
                    // differ from the one current when showAd was called.
                    rewardedAd.show(activity, callback);
                }
            };

            rewardedAd.loadAd(new AdRequest.Builder().addTestDevice(AdmobProvider.mTestDeviceId).build(), adLoadCallback);
        } else {
            rewardedAd.show(activity, callback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity is cleared, so destroying some other activity leaves the
        // reference in place.
        if (this.activity == activity)
            this.activity = null;
    }
}
