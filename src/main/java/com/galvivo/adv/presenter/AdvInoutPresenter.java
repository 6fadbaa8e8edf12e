/*
 * Shows one randomly chosen ad from the model at most once per interval for each view position,
 * keeping the last show time in SPTools. No timer runs, and this showAd neither starts one nor
 * reports the model.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.utils.SPTools;

import java.util.Random;

public class AdvInoutPresenter extends AdvBasePresenter {

    @Override
    protected boolean isTimerEnabled() {
        return false;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.inout.v2";
    }

    @Override
    protected void onTimerTick() {

    }

    private String getTimestampKey() {
        return "inout_timestamp_" + getPosition();
    }

    @Override
    protected void showAd(AdvDataModel model) {
        String timestampKey = getTimestampKey();
        if (view != null) {

            long last = SPTools.getInstance().getLong(timestampKey, 0L);
            long current = System.currentTimeMillis();

            // The interval is in seconds: with interval 30 and a last show 20 s ago, 20000 > 30000
            // fails and the view is hidden. A stored 0 lets the first show through.
            if (current - last > model.getInterval() * 1000) {
                view.setVisible(true);
                int index = new Random().nextInt(model.getAds().size());
                view.updateItem(index, model.getAds().get(index));
                // The time is saved only when the ad is actually shown.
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
