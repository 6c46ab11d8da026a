/*
 * Collects gyroscope events into samples, one six-value row each: the three axis values as Float,
 * the accuracy, the raw event timestamp and an estimated wall-clock millisecond time. The
 * constructor finds the default gyroscope and sets rotationMatrix to the identity through
 * resetRotation; accuracy changes are ignored.
 */
package com.sysabex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class GyroscopeSampler implements SensorEventListener {


    final Sensor gyroscope;


    boolean recording;


    final SensorManager sensorManager;


    List<Object[]> samples = new ArrayList();

    private final float[] quaternion = new float[4];
    private final float[] rotationMatrix = new float[9];
    private final float[] tempMatrix = new float[9];
    private final float[] deltaMatrix = new float[9];
    private final float[] angles = new float[3];
    private final float[] lastAngles = new float[3];
    private final double[] doubleBuffer = new double[3];
    long startTime;

    public GyroscopeSampler(Context context) {

        this.sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

        // getDefaultSensor returns null on devices without one.
        this.gyroscope = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);


        resetRotation();

    }

    /**
     * Fills the 3x3 matrix, stored row by row in nine floats, with the identity: zeros everywhere,
     * then ones at indices 0, 4 and 8, the diagonal.
     */
    final void resetRotation() {

        for (int i = 0; i < 9; i++) {

            this.rotationMatrix[i] = 0.0F;

        }


        this.rotationMatrix[0] = 1.0F;

        this.rotationMatrix[4] = 1.0F;

        this.rotationMatrix[8] = 1.0F;

    }



    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    public final void onSensorChanged(SensorEvent event) {

        // Unlike the accelerometer sampler, every event is stored, including the first; the last
        // field uses the same elapsedRealtimeNanos offset to estimate wall-clock milliseconds.
        this.samples.add(new Object[]{Float.valueOf(event.values[0]), Float.valueOf(event.values[1]), Float.valueOf(event.values[2]), Integer.valueOf(event.accuracy), Long.valueOf(event.timestamp), Long.valueOf(System.currentTimeMillis() + ((event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L))});

    }

}
