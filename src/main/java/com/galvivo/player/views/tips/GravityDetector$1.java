package com.galvivo.player.views.tips;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Forwards every sensor sample to the detector; detector must be assigned before the listener is
 * registered.
 */
class GravityDetector$1 implements SensorEventListener{

    GravityDetector detector;

    @Override
    public void onSensorChanged(SensorEvent event) {
        detector.handleEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
