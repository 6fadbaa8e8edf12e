/*
 * Sends the splash event with a one-entry map that holds the label under "label".
 */
package com.galvivo.utils;

import com.galvivo.statistic.Statistics;

import java.util.Collections;

/**
 * Named analytics events of the app.
 */
public class StatisticsHelper {
    /** How the splash screen was left. */
    public static void onSplashEvent(String label) {
        Statistics.getInstance().onEvent("splash", Collections.singletonMap("label", label));
    }
}
