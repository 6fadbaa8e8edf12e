/*
 * Shows a Facebook Audience Network banner inside the root_layout frame of the admob_banner_view
 * layout. The constructor picks a banner height from the size code, adds the AdView and starts
 * loading at once. The listener attached to that load forwards clicks and logged impressions to
 * the IThirdAdListener that was set, tagged with the slot name "banner". Detaching from the window
 * destroys the AdView.
 */
package com.galvivo.adv.facebook;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.galvivo.adv.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.plugin.adv.IThirdAdListener;

public class FacebookBannerView extends BaseLayout {

    static class ViewHolder {
        FrameLayout rootLayout;

        ViewHolder(View view) {
            rootLayout = view.findViewById(R.id.root_layout);
        }
    }

    private ViewHolder viewHolder;
    private AdView adView;
    private IThirdAdListener thirdAdListener;

    public FacebookBannerView(Context context, FacebookConfig.FbBean fbBean, int size) {
        super(context);
        // With no banner id nothing is built, so viewHolder and adView stay null and the view
        // stays empty.
        if (fbBean.getBannerAdId() == null) return;
        viewHolder = new ViewHolder(this);
        // Size 0 maps to the 50-tall banner and 1 to the 90-tall one. Any other code leaves adView
        // null, and the check below returns without loading.
        if (size == 0) {
            adView = new AdView(getContext(), fbBean.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
        } else if (size == 1) {
            adView = new AdView(getContext(), fbBean.getBannerAdId(), AdSize.BANNER_HEIGHT_90);
        }
        if (adView == null) return;
        viewHolder.rootLayout.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * This is set only after the constructor has already started loading, so any event that
     * arrives before then finds a null listener and is dropped.
     */
    public void setAdmobListener(IThirdAdListener thirdAdListener) {
        this.thirdAdListener = thirdAdListener;
    }

    @Override
    protected void bindViews(View root) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.admob_banner_view;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * loadAd attaches it.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ad loaded callback
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            if (thirdAdListener != null) {
                thirdAdListener.onClick("banner");
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            if (thirdAdListener != null) {
                thirdAdListener.onShow("banner");
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adView != null) {
            adView.destroy();
        }
    }
}
