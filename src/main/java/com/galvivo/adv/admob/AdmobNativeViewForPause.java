/*
 * Shows a native ad on the pause screen, using an empty base layout and a pause-specific small
 * template. The template is sized to fill this view. It also remembers the ad it was populated
 * with. That lets it stop the ad's video when the view leaves the window and report the video
 * duration.
 */
package com.galvivo.adv.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galvivo.adv.R;
import com.galvivo.adv.admob.templates.TemplateView;

/**
 * Admob广告（暂停页专用）
 */
public class AdmobNativeViewForPause extends AdmobNativeTemplatesView {

    private UnifiedNativeAd nativeAd;

    public AdmobNativeViewForPause(Context context) {
        super(context);
    }

    public AdmobNativeViewForPause(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdmobNativeViewForPause(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void populate(UnifiedNativeAd nativeAd, int height) {
        // The ad is saved before delegating, so the detach and duration methods refer to the ad
        // being shown.
        this.nativeAd = nativeAd;
        super.populate(nativeAd, height);
    }

    @Override
    protected TemplateView createTemplate(int height) {
        TemplateView view = new TemplateView(getContext());
        // Both branches set the same pause template, so the height flag does not change the result
        // here.
        if (height == 0) {
            view.setTemplateLayout(R.layout.gnt_small_template_view_for_pause);
        } else {
            view.setTemplateLayout(R.layout.gnt_small_template_view_for_pause);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.admob_native_view_empty;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParamsForTemplateView() {
        // These params fill this view in both directions, unlike the base class's wrap-content
        // height.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops video playback when the view leaves the window. A null controller is skipped.
        if (nativeAd != null && nativeAd.getVideoController() != null) {
            nativeAd.getVideoController().stop();
        }
    }

    public float getVideoDuration() {
        // Returns -1 when populate has not run yet. Otherwise it returns the duration from the
        // ad's video controller.
        return nativeAd != null ? nativeAd.getVideoController().getVideoDuration() : -1F;
    }
}
