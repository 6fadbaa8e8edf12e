// Stand-in for rastermill's FrameSequenceHelper (android.support.rastermillv2, a native GIF/WebP
// decoder not served on Maven Central): init() would load the native library; here it only
// remembers the application context.
package android.support.rastermillv2;

import android.content.Context;

public class FrameSequenceHelper {
    private static Context appContext;

    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
