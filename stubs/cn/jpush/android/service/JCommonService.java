// Stand-in for JPush (Jiguang push SDK): no Jiguang server is reached; messages come as broadcasts.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's long-lived service; the stand-in binds nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
