/*
 * Reads ads under config.ad.reward.v2 and shows the first item through the base showAd, with the
 * timer disabled.
 */
package com.galvivo.adv.presenter;

public class AdvRewardPresenter extends AdvBasePresenter {

    @Override
    protected boolean isTimerEnabled() {
        return false;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.reward.v2";
    }

    @Override
    protected void onTimerTick() {

    }

    @Override
    protected int getPosition() {
        return view.getAdvPosition();
    }

}
