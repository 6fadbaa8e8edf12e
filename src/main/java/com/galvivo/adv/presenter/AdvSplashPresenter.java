/*
 * Reads ads under config.ad.splash.v2 with the timer on, but the tick does nothing, so it only
 * reposts itself each interval.
 */
package com.galvivo.adv.presenter;

public class AdvSplashPresenter extends AdvBasePresenter {

    @Override
    protected boolean isTimerEnabled() {
        return true;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.splash.v2";
    }

    @Override
    protected void onTimerTick() {

    }

    @Override
    protected int getPosition() {
        return view.getAdvPosition();
    }

}
