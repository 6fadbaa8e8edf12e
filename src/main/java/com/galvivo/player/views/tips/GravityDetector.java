/*
 * Turns device sensor events into portrait or landscape callbacks on a listener. SensorForwarder
 * is the SensorEventListener that hands each event to handleEvent, so its detector field has to be
 * set before events arrive. Orientation-sensor events are classified from roll and pitch on every
 * event. Accelerometer events are sampled one in five, and a callback fires only when the
 * classified pose changes from the last one reported.
 */
package com.galvivo.player.views.tips;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class GravityDetector {

    private float[] accelerometerValues;
    private float[] orientationValues;
    private int orientation;
    private int lastOrientation;
    private GravityDetectorListener listener;
    private int sampleCount;
    private boolean trackAccel;

    public interface GravityDetectorListener {
        void onPortrait();
        void onLandscape();
    }

    public void setListener(GravityDetectorListener listener) {
        this.listener = listener;
    }

    /**
     * The orientation-sensor branch does no de-duplication, so a steady pose repeats the same
     * callback on every event. It reports portrait when roll (values[2]) is within ±30° and pitch
     * (values[1]) is negative, and landscape when roll is 60° or more, or below -60°. Readings in
     * between produce no callback.
     */
    final void handleEvent(SensorEvent event) {

        if (trackAccel && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            orientationValues = event.values;

            if(orientationValues[2] >= -30 && orientationValues[2] < 30 && orientationValues[1] < 0) {
                if (listener != null) listener.onPortrait();
            }else if(orientationValues[2] >= 60) {
                if (listener != null) listener.onLandscape();
            }else if(orientationValues[2] < -60) {
                if (listener != null) listener.onLandscape();
            }

        }else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // only every fifth accelerometer sample is evaluated
            if (sampleCount < 4) {
                sampleCount++;
                return;
            }
            sampleCount = 0;
            accelerometerValues = event.values;


            // Portrait means gravity lies mostly along the device y axis. For example, a reading
            // of (0.3, 9.6, 1.0) gives orientation 0. Landscape means gravity lies mostly along x,
            // on either side.
            if(accelerometerValues[0] >= -4 && accelerometerValues[0] < 4 && accelerometerValues[1] > 5 && accelerometerValues[2] <= 9) {
                orientation = 0;
            }else if(accelerometerValues[0] > 4 && accelerometerValues[1] >= -3 && accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7) {
                orientation = 1;
            }else if(accelerometerValues[0] < -4 && accelerometerValues[1] >= -3 && accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7) {
                orientation = 1;
            }else{
                // An unclassifiable reading returns before lastOrientation is touched, so tilting
                // through an ambiguous pose and back does not repeat the callback. Because
                // lastOrientation starts at 0, a first portrait reading produces no callback.
                orientation = -1;
                return;
            }


            if (orientation == lastOrientation) return;
            lastOrientation = orientation;
            if (orientation == 0) {
                if (listener != null) listener.onPortrait();
            }else if(orientation == 1){
                if (listener != null) listener.onLandscape();
            }

        }

    }

    static class SensorForwarder implements SensorEventListener{

        GravityDetector detector;

        @Override
        public void onSensorChanged(SensorEvent event) {
            detector.handleEvent(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    }
}
