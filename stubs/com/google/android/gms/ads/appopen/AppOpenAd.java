// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    /** load: no fill */
    public static void load(Application application, String adUnitId, AdRequest request, int orientation,
            AppOpenAdLoadCallback callback) {
        // The load always fails with no fill; the real call hands a filled ad to
        // onAppOpenAdLoaded.
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAppOpenAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")));
    }

    public abstract void show(Activity activity, FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {
        /** loaded */
        public void onAppOpenAdLoaded(AppOpenAd ad) {}

        /** failed to load */
        public void onAppOpenAdFailedToLoad(LoadAdError error) {}
    }
}
