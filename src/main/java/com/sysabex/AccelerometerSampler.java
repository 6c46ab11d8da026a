/*
 * Turns accelerometer events into six-value rows in samples: x, y and z as Double, the accuracy,
 * the raw event timestamp and an estimated wall-clock millisecond time; accuracy changes are
 * ignored.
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

public final class AccelerometerSampler implements SensorEventListener {
    final Sensor accelerometer;
    boolean recording;
    long lastTimestamp;
    final SensorManager sensorManager;
    List<Object[]> samples = new ArrayList();

    public AccelerometerSampler(Context context) {

        this.sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    }


    public final void onSensorChanged(SensorEvent event) {

        // lastTimestamp starts at 0, so the first event after construction only sets it and is not
        // stored.
        if (this.lastTimestamp != 0L) {

            // The last field shifts the current wall-clock time by how far the event lies behind
            // elapsedRealtimeNanos, in whole milliseconds: an event 5,000,000 ns old gives now
            // minus 5.
            this.samples.add(new Object[]{Double.valueOf(event.values[0]), Double.valueOf(event.values[1]), Double.valueOf(event.values[2]), Integer.valueOf(event.accuracy), Long.valueOf(event.timestamp), Long.valueOf(System.currentTimeMillis() + ((event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L))});

        }


        this.lastTimestamp = event.timestamp;

    }


    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
