// Stand-in for JPush (Jiguang push SDK): no Jiguang server is reached; messages come as broadcasts.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears that the app was woken by another Jiguang app; the stand-in is never woken. */
public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
