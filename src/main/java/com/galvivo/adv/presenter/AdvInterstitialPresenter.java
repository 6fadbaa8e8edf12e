/*
 * Shows one random ad from the model at most once per interval for each view position, with no
 * timer. The last show time is stored in SPTools under a key built from the position.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.utils.SPTools;

import java.util.Random;

public class AdvInterstitialPresenter extends AdvBasePresenter {

    @Override
    protected boolean isTimerEnabled() {
        return false;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.interstitial.v2";
    }

    @Override
    protected void onTimerTick() {

    }

    private String getTimestampKey() {
        return "interstitial_timestamp_" + getPosition();
    }

    @Override
    protected void showAd(AdvDataModel model) {
        String timestampKey = getTimestampKey();
        if (view != null) {

            long last = SPTools.getInstance().getLong(timestampKey, 0L);
            long current = System.currentTimeMillis();

            // The interval is in seconds: with interval 60 and a last show 90 s ago, 90000 > 60000
            // holds and an ad is shown. A missing key reads as 0, so the first call shows.
            if (current - last > model.getInterval() * 1000) {
                view.setVisible(true);
                // filterAds leaves at least one item, so nextInt gets a positive bound.
                int index = new Random().nextInt(model.getAds().size());
                view.updateItem(index, model.getAds().get(index));
                SPTools.getInstance().putLong(timestampKey, System.currentTimeMillis());
            } else {
                view.setVisible(false);
            }

        }
    }

    @Override
    protected int getPosition() {
        return view.getAdvPosition();
    }

}
