// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** show: only a loaded ad shows; otherwise it fails to show */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow();
            return;
        }
        loaded = false;
    }

    /** loadAd: no fill */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        // The load always fails with no fill; the real ad calls onRewardedAdLoaded when filled.
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onRewardedAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
