// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    /** closed */
    public void onRewardedAdClosed() {}

    /** failed to show */
    public void onRewardedAdFailedToShow() {}

    /** user earned the reward */
    public abstract void onUserEarnedReward(RewardItem reward);
}
