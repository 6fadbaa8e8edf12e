/*
 * Reporting callbacks for an ad model, a clicked item and a shown item; the base presenter calls
 * reportModel.
 */
package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;

public interface AdStatisticInterface {
    void reportModel(AdvDataModel model);

    void reportClick(AdvItemModel itemModel);

    void reportShow(AdvItemModel itemModel);
}
