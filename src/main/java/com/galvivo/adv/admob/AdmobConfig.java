/*
 * Holds AdMob ad unit ids under Gson field names. The nested bean keeps the app id and one unit id
 * per format: splash, native, interstitial, banner and reward. createDefault fills the bean
 * without JSON, reading each unit id from BuildConfigHelper by key.
 */
package com.galvivo.adv.admob;

import com.google.gson.annotations.SerializedName;
import com.galvivo.config.BuildConfigHelper;

public class AdmobConfig {

  /**
   * Gson maps the JSON object under "admob" into this nested bean.
   */
  @SerializedName("admob")
  private AdmobBean admobBean;
  public AdmobBean getAdmobBean() {
    return admobBean;
  }

  public static class AdmobBean {

    /**
     * When Gson builds the bean through its no-arg constructor, any field missing from the JSON
     * keeps this empty-string default instead of null.
     */
    @SerializedName("admobAppId")
    private String appId = "";

    @SerializedName("admobAdSplash")
    private String splashId = "";

    @SerializedName("admobAdNative")
    private String nativeId = "";

    @SerializedName("admobAdInterstitial")
    private String interstitialId = "";

    @SerializedName("admobAdBanner")
    private String bannerId = "";

    @SerializedName("admobAdReward")
    private String rewardId = "";

    public String getBannerId() {
      return bannerId;
    }

    public String getInterstitialId() {
      return interstitialId;
    }

    public String getNativeId() {
      return nativeId;
    }

    public String getRewardId() {
      return rewardId;
    }

    public String getSplashId() {
      return splashId;
    }

    public String getAppId() {
      return appId;
    }
  }

  /**
   * Builds the config in code, with no Gson involved. Each key passed to getAdId matches the
   * serialized name of the field it fills, for example "admobAdBanner" for bannerId. Only the app
   * id is a fixed literal.
   */
  public static AdmobConfig createDefault(){
    AdmobConfig config = new AdmobConfig();
    config.admobBean = new AdmobConfig.AdmobBean();
    config.admobBean.appId = "YOUR_ADMOB_APP_ID";
    config.admobBean.rewardId = BuildConfigHelper.getAdId("admobAdReward");
    config.admobBean.bannerId = BuildConfigHelper.getAdId("admobAdBanner");
    config.admobBean.interstitialId = BuildConfigHelper.getAdId("admobAdInterstitial");
    config.admobBean.nativeId = BuildConfigHelper.getAdId("admobAdNative");
    config.admobBean.splashId = BuildConfigHelper.getAdId("admobAdSplash");
    return config;
  }
}
