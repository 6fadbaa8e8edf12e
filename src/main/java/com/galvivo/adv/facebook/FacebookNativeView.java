/*
 * Renders one Facebook native ad inside a NativeAdLayout. bindViews inflates
 * facebook_native_ad_layout_1 into native_ad_container and keeps it as adLayout. bindAd then fills
 * that layout's text views and button from the NativeAd, puts an AdOptionsView in the ad-choices
 * slot and registers the layout with the SDK, so bindViews must have run before bindAd. The layout
 * argument only decides whether the media view is shown.
 */
package com.galvivo.adv.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.galvivo.adv.R;
import com.galvivo.base.BaseLayout;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeView extends BaseLayout {

    private NativeAdLayout adContainer;
    private LinearLayout adLayout;

    public FacebookNativeView(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View root) {
        adContainer = findViewById(R.id.native_ad_container);
        // With attachToRoot false, inflate returns the LinearLayout itself rather than the
        // container, which is what the cast and the later lookups inside adLayout need. The
        // explicit addView then attaches it.
        adLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.facebook_native_ad_layout_1, adContainer, false);
        adContainer.addView(adLayout);

    }

    @Override
    public int getLayoutId() {
        return R.layout.facebook_native_view;
    }

    public void bindAd(NativeAd nativeAd, int layout) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, adContainer);
        // Clearing first keeps repeated binds from stacking several options views in the
        // ad-choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the card does not reflow when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only these two views are passed as clickable, so taps on the body, social context or
        // sponsored label are not registered as ad clicks.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Layout code 0 shows the media view. Any other value hides it with GONE so it takes no
        // space, leaving a card with only the icon and text.
        if (layout == 0) {
            nativeAdMedia.setVisibility(VISIBLE);
        } else {
            nativeAdMedia.setVisibility(GONE);
        }
    }
}
