/*
 * Shows a native ad on the play screen, using an empty base layout. The template is medium for
 * height 0 and small otherwise, and it is sized to fill this view. The view keeps the populated ad
 * so it can stop its video on detach and report the video duration.
 */
package com.galvivo.adv.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galvivo.adv.R;
import com.galvivo.adv.admob.templates.TemplateView;

/**
 * Admob广告（播放页专用）
 */
public class AdmobNativeViewForPlay extends AdmobNativeTemplatesView {

    private UnifiedNativeAd nativeAd;

    public AdmobNativeViewForPlay(Context context) {
        super(context);
    }

    public AdmobNativeViewForPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdmobNativeViewForPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void populate(UnifiedNativeAd nativeAd, int height) {
        // The ad is saved before delegating, so the detach and duration methods work with the ad
        // now shown.
        this.nativeAd = nativeAd;
        super.populate(nativeAd, height);
    }

    @Override
    protected TemplateView createTemplate(int height) {
        TemplateView view = new TemplateView(getContext());
        // Height 0 uses the medium play template, and any other value uses the small play
        // template.
        if (height == 0) {
            view.setTemplateLayout(R.layout.gnt_medium_template_view_for_play);
        } else {
            view.setTemplateLayout(R.layout.gnt_small_template_view_for_play);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.admob_native_view_empty;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParamsForTemplateView() {
        // These params fill this view in both directions instead of the base class's wrap-content
        // height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops video playback once the view is detached from the window. A null controller
        // is skipped.
        if (nativeAd != null && nativeAd.getVideoController() != null) {
            nativeAd.getVideoController().stop();
        }
    }

    public float getVideoDuration() {
        // Returns -1 before populate runs. Otherwise it returns the duration reported by the ad's
        // video controller.
        return nativeAd != null ? nativeAd.getVideoController().getVideoDuration() : -1F;
    }
}
