// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/** Reads the advertising id from Google Play services, which this host does not have. */
public class AdvertisingIdClient {

    /** getAdvertisingIdInfo */
    public static Info a(Context context) throws IOException {
        throw new IOException("Google Play services is not available");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        /** getId */
        public String a() {
            return id;
        }
    }
}
