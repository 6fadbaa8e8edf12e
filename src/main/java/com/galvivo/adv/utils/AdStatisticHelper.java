/*
 * Holds one static statistics reporter for the ad code. On first use, getInstance builds a default
 * whose three methods only write a debug log saying reporting is not implemented.
 * setStatisticInterface replaces it, and setting null makes the next getInstance build the default
 * again.
 */
package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.utils.debug.DLog;

public class AdStatisticHelper {

    private static AdStatisticInterface statisticInterface;

    public static AdStatisticInterface getInstance() {
        if (statisticInterface == null) {
            statisticInterface = new AdStatisticInterface() {

                @Override
                public void reportModel(AdvDataModel model) {
                    DLog.debug("未实现广告上报");
                }

                @Override
                public void reportShow(AdvItemModel itemModel) {
                    DLog.debug("未实现广告上报");
                }

                @Override
                public void reportClick(AdvItemModel itemModel) {
                    DLog.debug("未实现广告上报");
                }
            };
        }
        return statisticInterface;
    }

    public static void setStatisticInterface(AdStatisticInterface statisticInterface) {
        AdStatisticHelper.statisticInterface = statisticInterface;
    }

}
