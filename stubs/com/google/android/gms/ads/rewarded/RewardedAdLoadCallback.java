// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    /** failed to load */
    public void onRewardedAdFailedToLoad(LoadAdError error) {}

    /** loaded */
    public void onRewardedAdLoaded() {}
}
