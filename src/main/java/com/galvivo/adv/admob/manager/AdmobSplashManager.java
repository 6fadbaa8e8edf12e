/*
 * Manages an app-open ad: the constructor registers this object for activity lifecycle callbacks
 * so it can track the latest created, started or resumed activity, loadAd fetches one ad into
 * appOpenAd, and showAd displays it there. Each ad is used once; after it is dismissed or fails to
 * show, the reference is cleared and a new load begins. The static showing flag blocks a second
 * show while one is on screen, and the plugin listener hears "splash" when an ad appears.
 */
package com.galvivo.adv.admob.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.galvivo.adv.admob.AdmobConfig;
import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.GsonHelper;

public class AdmobSplashManager implements Application.ActivityLifecycleCallbacks {
    private AppOpenAd appOpenAd = null;
    private static String adUnitId;
    private Application application;
    /**
     * Static, so it is shared by all instances; set when an ad appears and cleared only on
     * dismissal.
     */
    private static boolean showing;
    private IThirdAdListener listener;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity activity;

    public AdmobSplashManager(Application application, AdmobConfig.AdmobBean config) {
        adUnitId = config.getSplashId();
        if (adUnitId == null)
            return;

        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    private AdRequest buildRequest() {
        return new AdRequest.Builder().addTestDevice(AdmobProvider.mTestDeviceId).build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAd() {
        if (adUnitId == null)
            return;

        // When an ad is available but no activity is tracked, nothing happens and no load is
        // started.
        if (!showing && isAdAvailable()) {
            if (activity != null) {
                appOpenAd.show(activity, new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        showing = false;
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Unlike dismissal, a failed show leaves the showing flag as it was.
                        appOpenAd = null;
                        loadAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        showing = true;
                        if (listener != null)
                            listener.onShow("splash");
                    }
                });
            }
        } else {
            // Reached when an ad is already showing or none is cached; loadAd returns at once if
            // an ad is cached, so only the no-ad case actually requests one.
            DLog.log("AppOpenManager", "Can not show ad.");
            loadAd();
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
        if (this.activity == activity)
            this.activity = null;
    }

    public void setListener(IThirdAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (adUnitId == null)
            return;

        // At most one ad is kept, so no request is made while the previous one has not been
        // consumed.
        if (isAdAvailable())
            return;

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError){
                // A failed load only logs the error as JSON; appOpenAd stays null, so the next
                // showAd call tries again.
                DLog.error("AdmobProvider", GsonHelper.getInstance().toPrettyJson(loadAdError));
            }
        };

        AdRequest request = buildRequest();
        AppOpenAd.load(application, adUnitId, request, 1, loadCallback);
    }
}
