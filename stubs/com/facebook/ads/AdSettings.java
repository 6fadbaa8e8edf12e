// Stand-in for Facebook Audience Network (audience-network-sdk 6.x): serves no ads, every load reports no fill.
package com.facebook.ads;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();
    private static boolean debuggerOn;

    public static void addTestDevice(String deviceIdHash) {
        // Only recorded; the SDK serves test ads to listed devices.
        testDevices.add(deviceIdHash);
    }

    public static void turnOnSDKDebugger(Context context) {
        debuggerOn = true;
    }
}
