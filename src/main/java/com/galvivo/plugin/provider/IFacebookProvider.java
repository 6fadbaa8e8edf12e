/*
 * Ad component provider with the same method names as IAdmobProvider, but with different
 * parameters. Its showRewardAd takes no Activity, only a callback and a retry count. Its banner
 * and native-ad factories take a Context and a single size value.
 */
package com.galvivo.plugin.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.plugin.adv.IThirdAdListener;

public interface IFacebookProvider extends IComponentProvider {

    void setThirdAdListener(IThirdAdListener listener);

    void showInsertAd(Activity context, boolean force);

    void showRewardAd(IThirdAdCallback adCallback, int reTryCount);

    View createBannerAd(Context context, int adSize);

    View createNativeAd(Context context, int adSize);

    View createNativeAdForPlay(Context context, int adSize);

}
