// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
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
    public static void a(Application application, String adUnitId, AdRequest request, int orientation,
            AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.a(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")));
    }

    /** show */
    public abstract void a(Activity activity, FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {
        /** loaded */
        public void a(AppOpenAd ad) {}

        /** failed to load */
        public void a(LoadAdError error) {}
    }
}
