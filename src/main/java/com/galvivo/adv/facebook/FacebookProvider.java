/*
 * Exposes Facebook Audience Network ads through IFacebookProvider. init reads FacebookConfig,
 * starts the SDK if needed and builds the native, interstitial and reward managers. The create
 * methods then return views for banner and native slots, or null when config or a ready ad is
 * missing. The provider is also the IThirdAdListener for the banner view and for the native and
 * interstitial managers, relaying each click and show with its slot name to the listener given
 * through setThirdAdListener. The create and show methods rely on init having run first.
 */
package com.galvivo.adv.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.galvivo.adv.facebook.manager.FacebookInterstitialManager;
import com.galvivo.adv.facebook.manager.FacebookNativeManager;
import com.galvivo.adv.facebook.manager.FacebookRewardManager;
import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.plugin.provider.IFacebookProvider;
import com.galvivo.utils.debug.DLog;

@NotProguard
public class FacebookProvider implements IFacebookProvider, IThirdAdListener, AudienceNetworkAds.InitListener {

    /**
     * Passed to AdSettings.addTestDevice whenever initialize starts the SDK.
     */
    public static String mTestDeviceId = "f1c6a7f5-ec5f-47ac-b751-bc4ccaf2f1c3";

    private FacebookConfig mFbConfig;
    private FacebookNativeManager mFbNativeManager;
    private FacebookInterstitialManager mFbInterstitialManager;
    private FacebookRewardManager mFbRewardManager;
    private IThirdAdListener mAdmobListener;

    @Override
    public void init(Context ctx) {
        try {
            mFbConfig = FacebookConfig.read();
            // On a missing config the managers stay null, so later show calls would throw.
            if (mFbConfig == null || mFbConfig.getFb() == null) return;
            this.initialize(ctx);
            mFbNativeManager = new FacebookNativeManager(ctx, mFbConfig.getFb());
            mFbInterstitialManager = new FacebookInterstitialManager(ctx, mFbConfig.getFb());
            mFbRewardManager = new FacebookRewardManager(ctx, mFbConfig.getFb());

            // The reward manager is given no listener here. Instead, showRewardAd passes it a
            // callback on each call.
            mFbNativeManager.setListener(this);
            mFbInterstitialManager.setListener(this);
        } catch (Exception e) {
            // An exception here is printed and swallowed, so the fields assigned before it stay
            // set and the rest stay null.
            e.printStackTrace();
        }

    }


    @Override
    public void setThirdAdListener(IThirdAdListener listener) {
        this.mAdmobListener = listener;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        DLog.debug("FBAudienceNetwork", initResult.getMessage());
    }

    private void initialize(Context context) {
        // Skipped when the SDK already reports itself initialized. Otherwise the debugger, in
        // debug builds only, and the test device are set up before the start, and onInitialized
        // logs the result.
        if (!AudienceNetworkAds.isInitialized(context)) {
            if (DLog.isDebug()) {
                AdSettings.turnOnSDKDebugger(context);
            }
            AdSettings.addTestDevice(mTestDeviceId);
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(this)
                    .initialize();
        }
    }

    @Override
    public View createBannerAd(Context context, int size) {
        if (mFbConfig == null || mFbConfig.getFb() == null) return null;
        // A null banner id yields no view rather than a FacebookBannerView that would stay empty.
        // An empty string passes this check.
        if (mFbConfig.getFb().getBannerAdId() == null) return null;
        FacebookBannerView bannerView = new FacebookBannerView(context, mFbConfig.getFb(), size);
        bannerView.setAdmobListener(this);
        return bannerView;
    }

    @Override
    public View createNativeAd(Context context, int layout) {
        if (mFbNativeManager == null) return null;
        // The result is cast to NativeAd. A null result means no ad is ready, so no view is
        // created.
        NativeAd nativeAd = (NativeAd) mFbNativeManager.takeAd();
        if (nativeAd == null) {
            return null;
        }
        FacebookNativeView nativeView = new FacebookNativeView(context);
        nativeView.bindAd(nativeAd, layout);
        return nativeView;
    }

    @Override
    public View createNativeAdForPlay(Context context, int layout) {
        if (mFbNativeManager == null) return null;
        NativeAd nativeAd = (NativeAd) mFbNativeManager.takeAd();
        // Unlike createNativeAd, this path also rejects an ad that the SDK reports as invalidated.
        if (nativeAd != null && !nativeAd.isAdInvalidated()) {
            FacebookNativeViewForPlay nativeView = new FacebookNativeViewForPlay(context);
            nativeView.bindAd(nativeAd, layout);
            return nativeView;
        }
        return null;
    }

    @Override
    public void onClick(String slot) {
        // Events are dropped when no outer listener has been set.
        if (mAdmobListener != null) {
            mAdmobListener.onClick(slot);
        }
    }

    @Override
    public void onShow(String slot) {
        if (mAdmobListener != null) {
            mAdmobListener.onShow(slot);
        }
    }

    public void showSplashAd(Activity activity) {
    }

    @Override
    public void showInsertAd(Activity activity, boolean fullScreen) {
        mFbInterstitialManager.show(activity, fullScreen);
    }

    @Override
    public void showRewardAd(IThirdAdCallback listener, int type) {
        mFbRewardManager.show(listener, type);
    }
}
