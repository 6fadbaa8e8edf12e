/*
 * Parses one bracketed, comma-separated list of name:value pairs into a statically cached map,
 * built on the first call, and looks up single values by name.
 */
package com.galvivo.config;

import java.util.HashMap;
import java.util.Map;

public class BuildConfigHelper {

    private static HashMap<String, String> cache;

    public static String getAdId(String adName) {
        // Returns null for a name that is not in the list.
        return getAdMap().get(adName);
    }

    public static Map<String, String> getAdMap() {
        if (null != cache) {
            return cache;
        }

        try {
            // The cache is assigned before parsing, so if parsing throws, the partly filled map is
            // kept and returned by every later call.
            cache = new HashMap<>();
            String raw = "[admobAdSplash:ADMOB_SPLASH_UNIT_ID, admobAdNative:ADMOB_NATIVE_UNIT_ID, admobAdInterstitial:ADMOB_INTERSTITIAL_UNIT_ID, admobAdBanner:ADMOB_BANNER_UNIT_ID, admobAdReward:ADMOB_REWARD_UNIT_ID, fbAdSplash:-, fbAppId:-, fbAdReward:FB_REWARD_PLACEMENT_ID, fbAdNative:FB_NATIVE_PLACEMENT_ID, fbAdInterstitial:FB_INTERSTITIAL_PLACEMENT_ID, fbAdBanner:FB_BANNER_PLACEMENT_ID]";
            raw = raw.substring(1, raw.length() - 1);
            String[] array = raw.split(",");
            for (int i = 0; i < array.length; i++) {
                String[] values = array[i].split(":");
                // Example: the entry " b:Y" splits into " b" and "Y", and removing spaces gives
                // key "b"; values are stored as written, including "-".
                cache.put(values[0].replace(" ", ""), values[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

}
