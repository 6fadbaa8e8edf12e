/*
 * Passes every item of the filtered model to the view with its index, with no timer, visibility
 * change or report; a null view or a null item list leaves the view untouched.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvDataModel;

public class AdvNotificationPresenter extends AdvBasePresenter {

    @Override
    protected boolean isTimerEnabled() {
        return false;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.notification";
    }

    @Override
    protected void onTimerTick() {

    }

    @Override
    protected void showAd(AdvDataModel model) {
        if (view == null) {
            return;
        }
        if (model.getAds() == null) {
            return;
        }
        for (int i = 0; i < model.getAds().size(); i++) {
            view.updateItem(i, model.getAds().get(i));
        }
    }

    @Override
    protected int getPosition() {
        return view.getAdvPosition();
    }

}
