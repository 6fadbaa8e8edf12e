/*
 * Answers display questions from the global application context. Night mode is read from the
 * current configuration. Tablet status is gated by the isTabletModeEnabled switch of
 * ConfigSystemCommon, and getDeviceType turns it into 2 for a tablet and 1 otherwise.
 */
package com.galvivo.utils;

import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.utils.global.CommonUtilsWrapper;

/**
 * 判断是否是平板电脑
 */
public class DeviceCompatHelper {

    private static DeviceCompatHelper instance;

    public static DeviceCompatHelper getInstance() {
        if (instance == null) {
            instance = new DeviceCompatHelper();
        }
        return instance;
    }

    /**
     * 是否是夜间模式
     */
    public static boolean isNightMode() {
        // 48 and 32 equal Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES, so only an
        // explicit night setting counts and an undefined night mode yields false.
        return (GlobalApp.getContext().getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * 获取Android手机的设备类型
     */
    public int getDeviceType() {
        if (isTablet()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 判断Android设备是否为平板设备
     *
     * @return 平板设备返回true
     */
    public boolean isTablet() {
        if (!ConfigSystemCommon.getInstance().isTabletModeEnabled()) {
            return false;
        }
        return CommonUtilsWrapper.isTablet(GlobalApp.getContext());
    }
}
