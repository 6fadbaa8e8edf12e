// Stand-in for the ZXing sample's camera.CameraManager, which the first commit does not hold:
// there is no camera here and no scan screen opens it, so there is no framing rectangle
// (ViewfinderView then draws nothing).
package com.galvivo.third.qrcode.camera;

import android.graphics.Rect;

public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    public static CameraManager get() {
        return INSTANCE;
    }

    /** The preview area to scan inside; null while no camera is open, which is always here. */
    public Rect getFramingRect() {
        return null;
    }
}
