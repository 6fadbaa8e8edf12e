/*
 * Rotates the float ads of the current model on the timer, reading the same config key as
 * AdvFloatPresenter; each tick moves to the next item and wraps to 0 after the last.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public class AdvFloatLayoutPresenter extends AdvBasePresenter {

    private int currentIndex = 0;

    @Override
    protected boolean isTimerEnabled() {
        return true;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.float.v2";
    }

    @Override
    protected void onTimerTick() {
        currentIndex++;
        if (getAdvData() == null) {
            return;
        }
        List<AdvItemModel> ads = getAdvData().getAds();
        // With zero or one item the view is left alone, though currentIndex still grows.
        if (ads.size() == 1 || ads.size() == 0) {
            return;
        }
        if (currentIndex >= ads.size()) {
            currentIndex = 0;
        }
        view.updateItem(currentIndex, ads.get(currentIndex));
    }

    @Override
    protected int getPosition() {
        return view.getAdvPosition();
    }

}
