/*
 * Holds the per-screen state of a capture: its mode and fingers, the statistics object, the timing
 * of the current and earlier attempts, and the motion samples of two sensor samplers. The
 * constructor starts the timer and registers both samplers with the sensor manager.
 * `finishSession` closes the timing. `dispatch` serves calls that pass the session in an argument
 * array: one sum of the two ints gives the statistics as bytes, another unregisters the samplers.
 */
package com.sysabex;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * One capture session of a screen: its times, attempts, statistics and the motion recorded while
 * capturing.
 */
final class CaptureSession {
    /** The recorded enrolment: its time and the templates by finger position. */
    static Pair<Long, HashMap<Integer, byte[]>> enrolment;

    final FingerDetectionMode mode;
    private final Pair<Hand, Finger>[] fingers;
    long startMillis;
    long durationMillis;
    /** Durations of this session's earlier attempts. */
    long extraMillis;
    int attempts;
    final FingerStats metrics;
    private final AccelerometerSampler accelerometer;
    private final GyroscopeSampler gyroscope;
    /**
     * These lists are the samplers' own sample lists, not copies, so samples recorded later show
     * up here.
     */
    final List<Object[]> details;
    final List<Object[]> extras;

    CaptureSession(Context context, FingerDetectionMode mode) {
        this.mode = mode;
        this.fingers = mode.getFingers();
        this.metrics = new FingerStats(fingers);
        this.startMillis = Calendar.getInstance().getTimeInMillis();
        accelerometer = new AccelerometerSampler(context);
        gyroscope = new GyroscopeSampler(context);
        details = accelerometer.samples;
        extras = gyroscope.samples;
        // Recording is set only when the sensor exists and registration succeeds; the
        // short-circuit skips registration when there is no sensor.
        accelerometer.recording = accelerometer.accelerometer != null && accelerometer.sensorManager
                .registerListener(accelerometer, accelerometer.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        gyroscope.recording = gyroscope.gyroscope != null && gyroscope.sensorManager
                .registerListener(gyroscope, gyroscope.gyroscope, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * For example, a start of 1000 and a finish at 4500 give a duration of 3500 ms; the statistics
     * end time is the same instant.
     */
    void finishSession() {
        long now = Calendar.getInstance().getTimeInMillis();
        durationMillis = now - startMillis;
        metrics.endTime = now;
    }

    /**
     * Returns the array itself, so callers share it with the statistics.
     */
    Pair<Hand, Finger>[] getFingers() {
        return fingers;
    }

    /** a + b == 1: the session's record as bytes; a + b == 2: stops the motion samplers. */
    static Object dispatch(Object[] args, int a, int b, int hash) {
        // The hash argument is not used; any sum other than 1 or 2 returns null and does nothing.
        CaptureSession session = (CaptureSession) args[0];
        if (a + b == 1) {
            // Encodes the text with the platform default charset.
            return session.metrics.toString().getBytes();
        }
        if (a + b == 2) {
            session.accelerometer.sensorManager.unregisterListener(session.accelerometer);
            session.gyroscope.sensorManager.unregisterListener(session.gyroscope);
            session.accelerometer.recording = false;
            session.gyroscope.recording = false;
        }
        return null;
    }
}
