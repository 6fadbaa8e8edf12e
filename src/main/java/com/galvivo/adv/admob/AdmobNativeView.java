/*
 * Inflates admob_native_view through BaseLayout. Only the AttributeSet constructors are present,
 * so this view can be created only with attributes, as layout inflation does.
 */
package com.galvivo.adv.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galvivo.adv.R;
import com.galvivo.base.BaseLayout;

public class AdmobNativeView extends BaseLayout {


  public AdmobNativeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdmobNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void bindViews(View root) {
    // The cast throws ClassCastException if layout_ad is not a UnifiedNativeAdView.
    UnifiedNativeAdView adView = (UnifiedNativeAdView) findViewById(R.id.layout_ad);

  }

  @Override public int getLayoutId() {
    return R.layout.admob_native_view;
  }
}
