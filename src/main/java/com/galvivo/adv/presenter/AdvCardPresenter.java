/*
 * Rotates the card ads of the current model on the timer: each tick moves currentIndex forward,
 * wraps it to 0 past the end, and updates the view only when that item's adSource is 0.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public class AdvCardPresenter extends AdvBasePresenter {

    private int currentIndex = 0;

    @Override
    protected boolean isTimerEnabled() {
        return true;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.card.v2";
    }

    @Override
    protected void onTimerTick() {
        // Grows before any check, so skipped ticks still advance; with 3 items, index 2 becomes 3
        // and wraps to 0.
        currentIndex++;
        if (getAdvData() == null) {
            return;
        }
        List<AdvItemModel> ads = getAdvData().getAds();
        if (ads.size() == 1) {
            return;
        }
        if (currentIndex >= ads.size()) {
            currentIndex = 0;
        }
        if (ads.get(currentIndex).getAdSource() != 0) {
            return;
        }
        view.updateItem(currentIndex, ads.get(currentIndex));
    }

    @Override
    protected int getPosition() {
        return view.getAdvPosition();
    }

}
