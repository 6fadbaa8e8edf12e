/*
 * Keeps a small cache of Facebook native ads for one placement. loadAd requests an ad only while
 * the cache is empty, onAdLoaded stores each result with a use count of 1, and takeAd hands out
 * the head entry, decrementing its count and dropping it once spent or invalidated. Impressions
 * and clicks go to the optional IThirdAdListener with the tag "native".
 */
package com.galvivo.adv.facebook.manager;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.galvivo.adv.facebook.FacebookConfig;
import com.galvivo.plugin.adv.IThirdAdListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Facebook原生广告管理类
 */
public class FacebookNativeManager implements NativeAdListener {

    /**
     * Static, so all instances share the id from the latest constructor; when fbBean is null the
     * constructor leaves it at its previous value.
     */
    private static String placementId;
    private IThirdAdListener thirdAdListener;
    private List<AdvNativeRef> adRefs = new LinkedList<>();
    private NativeAd nativeAd;
    private final Context context;

    public FacebookNativeManager(Context context, FacebookConfig.FbBean fbBean) {
        this.context = context;
        if (fbBean == null) return;
        placementId = fbBean.getNativeAdId();
        if (placementId == null) {
            return;
        }
    }

    public void setListener(IThirdAdListener listener) {
        thirdAdListener = listener;
    }

    public Ad takeAd() {
        if (placementId == null) {
            return null;
        }
        Ad result = null;
        if (adRefs.isEmpty()) {// 当前无缓存，直接加载
            // An empty cache yields null now; the requested ad arrives through onAdLoaded and can
            // be taken by a later call.
            loadAd();
            return result;
        }
        int index = -1;
        if (adRefs.size() > 0) {
            // Example: an ad stored with count 1 drops to 0 here and is removed below. It is still
            // returned, so each loaded ad is handed out once.
            result = adRefs.get(0).ad;
            adRefs.get(0).useCount--;
            index = 0;
        }
        // 判断有效性
        if (index > -1 &&//索引值大于-1
                (adRefs.get(index).useCount <= 0 || adRefs.get(index).ad.isAdInvalidated())) {//广告使用次数小于等于0，或广告无效
            adRefs.remove(adRefs.get(index));//移除
        }
        return result;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (thirdAdListener != null) {
            thirdAdListener.onClick("native");
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adRefs.add(new AdvNativeRef(ad, 1));
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if(thirdAdListener!=null)thirdAdListener.onShow("native");
    }

    public void loadAd() {
        if (placementId == null) {
            return;
        }
        if(adRefs.size() > 0)return;
        nativeAd = new NativeAd(context, placementId);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(this)
                        .build());
    }


    /**
     * 广告实体和广告使用次数的管理类
     */
    class AdvNativeRef {
        public AdvNativeRef(Ad ad, int useCount) {
            this.ad = ad;
            this.useCount = useCount;
        }

        public Ad ad;
        public int useCount = 0;
    }
}
