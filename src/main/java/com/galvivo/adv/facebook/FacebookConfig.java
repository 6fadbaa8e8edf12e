/*
 * Resolves the Facebook ad unit ids. read first fills an FbBean from build-time values via
 * BuildConfigHelper. It then asks GlobalConfig for the "config.ad.setting" entry, passing that
 * local copy as the default, and prefers the result only if it carries a non-null fb section.
 * SerializedName maps each field to its JSON key, so the remote payload uses the fb-prefixed keys
 * shown.
 */
package com.galvivo.adv.facebook;

import com.google.gson.annotations.SerializedName;
import com.galvivo.annotation.NotProguard;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.global.GlobalConfig;

@NotProguard
public class FacebookConfig {

    public static class FbBean {
        @SerializedName("fbAppId")
        private String appId;

        @SerializedName("fbAdSplash")
        private String adSplash;

        @SerializedName("fbAdNative")
        private String adNative = "";

        @SerializedName("fbAdInterstitial")
        private String adInterstitial = "";

        @SerializedName("fbAdBanner")
        private String adBanner = "";

        @SerializedName("fbAdReward")
        private String adReward = "";

        public String getBannerAdId() {
            return adBanner;
        }

        public String getInterstitialAdId() {
            return adInterstitial;
        }

        public String getNativeAdId() {
            return adNative;
        }

        public String getRewardAdId() {
            return adReward;
        }
    }

    public static FacebookConfig read() {
        FacebookConfig config = new FacebookConfig();
        config.fb = new FbBean();
        config.fb.appId = BuildConfigHelper.getAdId("fbAppId");

        config.fb.adReward = BuildConfigHelper.getAdId("fbAdReward");
        config.fb.adBanner = BuildConfigHelper.getAdId("fbAdBanner");
        config.fb.adInterstitial = BuildConfigHelper.getAdId("fbAdInterstitial");
        config.fb.adNative = BuildConfigHelper.getAdId("fbAdNative");
        config.fb.adSplash = BuildConfigHelper.getAdId("fbAdSplash");

        // Any failure while reading the remote setting is swallowed, and the build-time config is
        // returned instead.
        try {
            FacebookConfig remote = GlobalConfig.getInstance().getConfig(
                    "config.ad.setting", FacebookConfig.class, config);
            // A remote result without an fb object would leave callers with no ids, so it is
            // ignored in favour of the local copy.
            if (remote != null && remote.getFb() != null) {
                return remote;
            }
        } catch (Exception e) {
        }
        return config;
    }

    @SerializedName("fb")
    private FbBean fb;

    public FbBean getFb() {
        return fb;
    }

    public void setFb(FbBean fb) {
        this.fb = fb;
    }
}
