/*
 * Hosts one AdMob native ad inside a TemplateView. populate creates a template for the height
 * flag, replaces every child with it and then gives it the ad. Subclasses override createTemplate
 * and getLayoutParamsForTemplateView to change the template layout and its sizing. They can also
 * override getLayoutId to change the base layout.
 */
package com.galvivo.adv.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galvivo.adv.R;
import com.galvivo.adv.admob.templates.TemplateView;
import com.galvivo.base.BaseLayout;

/**
 * 广告和模版布局的集合
 */
public class AdmobNativeTemplatesView extends BaseLayout{

  private TemplateView templateView;

  public AdmobNativeTemplatesView(Context context) {
    super(context);
  }

  public AdmobNativeTemplatesView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdmobNativeTemplatesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public int getLayoutId() {
    return R.layout.admob_native_templates_view;
  }

  @Override protected void bindViews(View root) {

  }

  public void populate(UnifiedNativeAd nativeAd, int height) {

    templateView = createTemplate(height);
    // This drops every earlier child, including any earlier template, so repeated populate calls
    // leave exactly one template.
    removeAllViews();
    addView(templateView, getLayoutParamsForTemplateView());
    templateView.setNativeAd(nativeAd);

  }

  protected ViewGroup.LayoutParams getLayoutParamsForTemplateView() {
    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }


  protected TemplateView createTemplate(int height) {
    TemplateView view = new TemplateView(getContext());
    // Height 0 uses the medium template, and any other value uses the small one.
    if (height == 0) {
      view.setTemplateLayout(R.layout.gnt_medium_template_view);
    } else {
      view.setTemplateLayout(R.layout.gnt_small_template_view);
    }
    return view;
  }
}
