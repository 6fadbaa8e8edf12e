// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
