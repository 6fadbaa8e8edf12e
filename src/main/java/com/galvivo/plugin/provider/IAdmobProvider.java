package com.galvivo.plugin.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;

/**
 * Admob 接口
 */
public interface IAdmobProvider extends IComponentProvider {

    /**
     * 设置广告回调
     * @param adListener
     */
    void setThirdAdListener(IThirdAdListener adListener);

    /**
     * 插页广告
     * @param activity
     * @param forceShow
     */
    void showInsertAd(Activity activity, boolean forceShow);

    /**
     * 加载激励式广告
     * @param activity
     * @param listener
     * @param retryCount
     */
    void showRewardAd(Activity activity, IThirdAdCallback listener, int retryCount);

    /**
     * 开屏广告
     * @param activity
     * @param forceShow
     */
    void showInoutAd(Activity activity, boolean forceShow);

    /**
     * Builds banner, native and pause or play native ad views for the given context.
     */
    View createBannerAd(Context context, int adWidth);


    View createNativeAd(Context context, int counts, int adViewType);


    View createNativeAdForPause(Context context, int counts, int adViewType);


    View createNativeAdForPlay(Context context, int counts, int adViewType);
}
