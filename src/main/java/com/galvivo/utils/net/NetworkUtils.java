/*
 * Answers network questions from the active connection, which counts as absent unless it is fully
 * connected, and gives the Wi-Fi IPv4 address.
 */
package com.galvivo.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

public class NetworkUtils {
    /** The connected network, or null when there is none. */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting counts as none.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True on a connection that is not charged by volume (Wi-Fi, Ethernet). */
    public static boolean isUnmeteredConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connection check fails, && skips cm, so a null ConnectivityManager is never used
        // here.
        return getActiveNetworkInfo(context) != null && !cm.isActiveNetworkMetered();
    }

    /** The ConnectivityManager type of the connected network as text ("1" = Wi-Fi), "-1" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return String.valueOf(info == null ? -1 : info.getType());
    }

    /** The Wi-Fi IPv4 address as "a.b.c.d". */
    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }
}
