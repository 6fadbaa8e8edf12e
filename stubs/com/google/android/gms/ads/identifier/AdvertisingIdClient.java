// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x): loads no ad.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/** Reads the advertising id from Google Play services, which this host does not have. */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // This always throws, even where Play services is present; the real client then returns
        // the id.
        throw new IOException("Google Play services is not available");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
