// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    /** initialize */
    public static void a(Context context, String applicationId) {
        appId = applicationId;
    }
}
