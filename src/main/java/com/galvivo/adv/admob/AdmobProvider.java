/*
 * Implements the ad provider plugin with AdMob. init must run first: it builds the default config,
 * initializes the SDK and creates the splash, interstitial, reward and native managers. The create
 * methods build a banner view, or a native view from an ad taken out of the native manager by
 * index. The provider listens on banner views and on the splash, native and interstitial managers,
 * and passes each onClick and onShow on to the listener set with setThirdAdListener. Show calls go
 * to the matching manager.
 */
package com.galvivo.adv.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.galvivo.adv.admob.manager.AdmobInterstitialManager;
import com.galvivo.adv.admob.manager.AdmobNativeManager;
import com.galvivo.adv.admob.manager.AdmobRewardManager;
import com.galvivo.adv.admob.manager.AdmobSplashManager;
import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.plugin.provider.IAdmobProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;

/**
 * AdMob广告实现插件
 */
@NotProguard
public class AdmobProvider implements IAdmobProvider, IThirdAdListener {

  /**
   * This is public and static so that AdMobBannerView can add it to each banner ad request as a
   * test device.
   */
  public static String mTestDeviceId = "YOUR_TEST_DEVICE_ID";

  private AdmobConfig mAdmobConfig;
  private AdmobInterstitialManager mAdmobInteritialManager;
  private AdmobRewardManager mAdmobRewardManager;
  private AdmobNativeManager mAdmobNativeManager;
  private AdmobSplashManager mAdmobSplashManager;
  private IThirdAdListener mAdmobListener;

  public AdmobProvider() {
  }

  /**
   * Requires init, because mAdmobConfig is null until init runs. The same holds for the managers
   * used by the other create and show methods.
   */
  @Override public View createBannerAd(Context context, int height) {
    // A null banner id yields no view, so callers must handle a null return.
    if (mAdmobConfig.getAdmobBean().getBannerId() == null) {
      return null;
    }
    AdMobBannerView bannerView = new AdMobBannerView(context, mAdmobConfig.getAdmobBean(), height);
    bannerView.setAdmobListener(this);
    return bannerView;
  }

  @Override
  public View createNativeAd(Context context, int index, int height) {
    // A null ad from takeAd makes this method return null, so callers must handle a missing view.
    // The pause and play variants below behave the same way.
    UnifiedNativeAd ad = mAdmobNativeManager.takeAd(index);

    if (ad == null) {
      return null;
    }
    // This uses the plain template view. The pause and play methods differ only in the view
    // subclass they build.
    AdmobNativeTemplatesView nativeTmpView = new AdmobNativeTemplatesView(context);
    nativeTmpView.populate(ad, height);
    return nativeTmpView;
  }

  @Override
  public View createNativeAdForPause(Context context, int index, int height) {
    UnifiedNativeAd ad = mAdmobNativeManager.takeAd(index);

    if (ad == null) {
      return null;
    }
    AdmobNativeViewForPause nativeTmpView = new AdmobNativeViewForPause(context);
    nativeTmpView.populate(ad, height);
    return nativeTmpView;
  }

  @Override
  public View createNativeAdForPlay(Context context, int index, int height) {
    UnifiedNativeAd ad = mAdmobNativeManager.takeAd(index);

    if (ad == null) {
      return null;
    }
    AdmobNativeViewForPlay nativeTmpView = new AdmobNativeViewForPlay(context);
    nativeTmpView.populate(ad, height);
    return nativeTmpView;
  }

  /**
   * The config must be built first, because the SDK call and every manager read its bean.
   * Listeners are attached only after all managers exist.
   */
  @Override
  public void init(Context context){
    //初始化广告配置
    mAdmobConfig = AdmobConfig.createDefault();

    //初始化AdmobSDK
    MobileAds.initialize(context, mAdmobConfig.getAdmobBean().getAppId());
    //初始化开屏广告管理类
    mAdmobSplashManager = new AdmobSplashManager((Application) GlobalApp.getContext(), mAdmobConfig.getAdmobBean());
    //初始化插屏对象
    mAdmobInteritialManager =
        new AdmobInterstitialManager(context, mAdmobConfig.getAdmobBean());
    //初始化视频广告管理类
    mAdmobRewardManager =
        new AdmobRewardManager(context, mAdmobConfig.getAdmobBean());
    //初始化原生广告管理类
    mAdmobNativeManager = new AdmobNativeManager(context, mAdmobConfig.getAdmobBean());
    //设置广告监听
    mAdmobSplashManager.setListener(this);
    // The reward manager gets no listener here. Its events reach the caller through the callback
    // passed to showRewardAd.
    mAdmobNativeManager.setListener(this);
    mAdmobInteritialManager.setListener(this);

    // The advertising id is fetched only for a debug log. Any exception is caught and printed, so
    // init still completes.
    try {
      String adId =
          AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
      DLog.log("AdmobProvider", "广告ID:" + adId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Events from banners and managers are passed on unchanged. With no listener set, they are
   * dropped.
   */
  @Override public void onClick(String adptype) {
    if (mAdmobListener != null) {
      mAdmobListener.onClick(adptype);
    }
  }

  @Override public void onShow(String adptype) {
    if (mAdmobListener != null) {
      mAdmobListener.onShow(adptype);
    }
  }

  @Override public void setThirdAdListener(IThirdAdListener thirdAdListener) {
    this.mAdmobListener = thirdAdListener;
  }

  /**
   * The activity and task-root flag are not passed on; only the splash manager's showAd is called.
   */
  @Override public void showInoutAd(Activity activity, boolean isTaskRoot) {
    mAdmobSplashManager.showAd();
  }

  /**
   * The activity and task-root flag are passed straight through to the interstitial manager.
   */
  @Override public void showInsertAd(Activity activity, boolean isTaskRoot) {
    mAdmobInteritialManager.show(activity, isTaskRoot);
  }

  /**
   * AdMob does not produce errorCode. The caller's own value is returned through onAdFailed when
   * the rewarded ad fails to show.
   */
  @Override public void showRewardAd(final Activity activity, final IThirdAdCallback adCallback,
      final int errorCode) {
    mAdmobRewardManager.showAd(new RewardedAdCallback() {
      @Override public void onRewardedAdClosed() {
        super.onRewardedAdClosed();
        if (adCallback != null) {
          adCallback.onAdClosed();
        }
      }

      @Override public void onRewardedAdFailedToShow() {
        super.onRewardedAdFailedToShow();
        if (adCallback != null) {
          adCallback.onAdFailed(errorCode);
        }
      }

      // The reward is reported without its type or amount. This override does not call super.
      @Override public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        if (adCallback != null) {
          adCallback.onAdRewarded();
        }
      }
    });
  }

  /**
   * Shows the splash ad exactly as showInoutAd does, and the activity argument is not used.
   */
  public void showSplashAd(Activity activity) {
    mAdmobSplashManager.showAd();
  }
}
