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

    public AccelerometerSampler(Context paramContext) {

        this.sensorManager = ((SensorManager) paramContext.getSystemService("sensor"));

        // Type 1 is Sensor.TYPE_ACCELEROMETER.
        this.accelerometer = this.sensorManager.getDefaultSensor(1);

    }


    public final void onSensorChanged(SensorEvent paramSensorEvent) {

        // The first event only sets lastTimestamp and is not stored. Setting lastTimestamp back to
        // 0 drops the next event as well.
        if (this.lastTimestamp != 0L) {

            // Floats are widened to Double. The last column converts the event time to a
            // wall-clock estimate in ms.
            this.samples.add(new Object[]{Double.valueOf(paramSensorEvent.values[0]), Double.valueOf(paramSensorEvent.values[1]), Double.valueOf(paramSensorEvent.values[2]), Integer.valueOf(paramSensorEvent.accuracy), Long.valueOf(paramSensorEvent.timestamp), Long.valueOf(System.currentTimeMillis() + ((paramSensorEvent.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L))});

        }


        this.lastTimestamp = paramSensorEvent.timestamp;

    }


    public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {
    }

}
