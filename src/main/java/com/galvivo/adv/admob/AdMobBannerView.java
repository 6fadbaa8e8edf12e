/*
 * Builds a banner ad container. The constructor creates an AdMob AdView, sizes it from the height
 * flag, adds it to the inflated root_layout and starts loading a request at once. Ad openings are
 * reported as banner clicks to the listener set through setAdmobListener. The AdView is destroyed
 * when this view is detached from the window.
 */
package com.galvivo.adv.admob;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvivo.adv.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.plugin.adv.IThirdAdListener;

public class AdMobBannerView extends BaseLayout {

  private ViewHolder holder;
  private AdView adView = null;
  private IThirdAdListener adListener;

  public AdMobBannerView(Context context, AdmobConfig.AdmobBean admobBean, int height) {
    super(context);
    // A null banner id returns before holder and adView are created, so the layout stays empty.
    // onDetachedFromWindow handles the null adView this leaves.
    if (admobBean.getBannerId() == null) {
      return;
    }
    holder = new ViewHolder(this);
    adView = new AdView(getContext());
    // Height 0 selects the standard banner size and 1 the large banner. Other values set no size
    // here.
    if(height == 0){
      adView.setAdSize(AdSize.BANNER);
    }else if(height == 1){
      adView.setAdSize(AdSize.LARGE_BANNER);
    }
    adView.setAdListener(clickListener);
    adView.setAdUnitId(admobBean.getBannerId());
    holder.rootLayout.addView(adView);
    // Each request carries the shared test device id from AdmobProvider.
    adView.loadAd(new AdRequest.Builder().addTestDevice(AdmobProvider.mTestDeviceId).build());
    if (adListener != null) {
      adListener.onShow("banner");
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.admob_banner_view;
  }

  @Override
  protected void bindViews(View view) {
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (adView != null) {
      adView.destroy();
    }
  }

  /**
   * Field initializers run before the constructor body, so this listener already exists when the
   * constructor attaches it.
   */
  private AdListener clickListener = new AdListener() {
    // An opened ad counts as a click and is reported with the type "banner".
    @Override public void onAdOpened() {
      super.onAdOpened();
      if (adListener != null) {
        adListener.onClick("banner");
      }
    }
  };

  public void setAdmobListener(IThirdAdListener iThirdAdListener) {
    this.adListener = iThirdAdListener;
  }

  static class ViewHolder {

    FrameLayout rootLayout;

    ViewHolder(View rootView) {
      rootLayout = rootView.findViewById(R.id.root_layout);
    }
  }
}
