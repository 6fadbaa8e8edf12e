/*
 * Declares the ad view contract: receiving ad data lists, reporting its ad position, updating one
 * item and toggling visibility.
 */
package com.galvivo.adv.contract;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public interface IAdvBaseContract {
    interface IView
    {
        void setData(List<AdvDataModel> advs);
        int getAdvPosition();
        void updateItem(int position, AdvItemModel data);
        void setVisible(boolean visible);
    }

    interface IViewLifecycle {
    }

}
