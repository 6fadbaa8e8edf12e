// Stand-in for Google Mobile Ads (AdMob, play-services-ads 19.x, by the obfuscated member names the app calls): loads no ad.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    private final Set<String> testDevices;

    private AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final Set<String> testDevices = new HashSet<>();

        /** addTestDevice */
        public Builder b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** build */
        public AdRequest a() {
            return new AdRequest(new HashSet<>(testDevices));
        }
    }
}
