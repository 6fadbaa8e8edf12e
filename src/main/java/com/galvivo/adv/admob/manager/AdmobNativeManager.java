/*
 * Keeps a small cache of loaded native ads and hands them out one at a time. requestAds asks the
 * SDK for up to three ads per call, each arriving through onUnifiedNativeAdLoaded into the list
 * with a count of 1; takeAd picks one by its video content, lowers its count and drops it at zero,
 * so each ad is given out once. When the cache is empty or holds no match, takeAd starts another
 * request unless one is in flight. Impressions and clicks reach the plugin listener as "native"
 * events.
 */
package com.galvivo.adv.admob.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galvivo.adv.admob.AdmobConfig;
import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.plugin.adv.IThirdAdListener;

import java.util.LinkedList;
import java.util.List;

public class AdmobNativeManager implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener{
    private List<AdvNativeRef> nativeAds = new LinkedList<>();
    private AdLoader adLoader;
    private IThirdAdListener listener;
    private static String adUnitId;

    public AdmobNativeManager(Context context, AdmobConfig.AdmobBean config) {
        adUnitId = config.getNativeId();
        if (adUnitId == null)
            return;

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(this)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                .build());
        adLoader = builder.build();

    }

    public void setListener(IThirdAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (adUnitId == null)
            return;

        // No new request while any cached ad remains; takeAd also requests more when no cached ad matches.
        if (nativeAds.size() > 0)
            return;

        requestAds();
    }

    private void requestAds() {
        // The test device id is sent only when it is non-empty and at least five characters long;
        // otherwise a plain request is built.
        if (!TextUtils.isEmpty(AdmobProvider.mTestDeviceId) && AdmobProvider.mTestDeviceId.length() >= 5)
            adLoader.loadAds(new AdRequest.Builder()
                    .addTestDevice(AdmobProvider.mTestDeviceId).build(), 3);
        else
            adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }


    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        nativeAds.add(new AdvNativeRef(unifiedNativeAd, 1));
    }

    /**
     * @param type 0 takes an ad without video, 1 an ad with video, any other value the first ad
     * @return the ad, or null when none is available
     */
    public UnifiedNativeAd takeAd(int type) {
        if (adUnitId == null)
            return null;

        // An empty cache goes through loadAd, whose size check passes, so a request starts unless
        // one is already loading; the caller gets null this time.
        if (nativeAds.isEmpty()) {
            if (!adLoader.isLoading())
                loadAd();

            return null;
        }

        int index = -1;
        UnifiedNativeAd advView = null;

        // Example: cache [video ad, plain ad] with type 0 skips index 0, takes index 1, whose
        // count falls from 1 to 0, and leaves [video ad]; type 1 on [plain ad] finds nothing,
        // returns null and triggers a new request.
        for (int i = 0; i < nativeAds.size(); i++) {
            boolean hasVideo = nativeAds.get(i).nativeAd.getVideoController().hasVideoContent();

            if (type == 1) {
                if (hasVideo) {
                    advView = nativeAds.get(i).nativeAd;
                    index = i;
                    nativeAds.get(i).refCount --;
                    break;
                }
            }
            else if (type != 0 || !hasVideo) {
                advView = nativeAds.get(i).nativeAd;
                index = i;
                nativeAds.get(i).refCount --;
                break;
            }
        }

        if (index > -1 && nativeAds.get(index).refCount <= 0)
            nativeAds.remove(nativeAds.get(index));

        if (advView == null && !adLoader.isLoading())
            requestAds();

        return advView;
    }


    private AdListener adListener = new AdListener() {
        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (listener != null)
                listener.onShow("native");
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (listener != null)
                listener.onClick("native");
        }
    };

    /**
     * Pairs a cached ad with how many more times takeAd may hand it out.
     */
    class AdvNativeRef {
        public UnifiedNativeAd nativeAd;
        public int refCount = 0;

        public AdvNativeRef(UnifiedNativeAd nativeAd, int ref) {
            this.nativeAd = nativeAd;
            this.refCount = ref;
        }
    }
}
