/*
 * Holds the state that TwoThumbFrameTask reads and writes for a both-thumbs capture: the frame
 * holder, the running and goodToCapture flags, and the hint lists. Unlike the one-finger
 * processor, the holder exists from construction, so takeFrame never skips. startTime also starts
 * at construction, and the frame task resets it to 0 once more than 15 seconds have passed. claim
 * lets one frame task run at a time, and that task's finally block clears running.
 */
package com.sysabex;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.sysabex.detector.FingerBox;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.ex.PreCaptureOutput;
import com.sysabex.listener.ProcessorCallback;
import com.sysabex.ui.BoxOverlayView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.identy.opencv.core.Mat;

/** The capture processor of both thumbs (TWO_THUMBS). */
final class TwoThumbProcessor extends CaptureProcessor {
    final Activity activity;
    final View overlayView;
    final BoxOverlayView renderer;
    final CaptureImageHolder image = new CaptureImageHolder();
    volatile boolean goodToCapture;
    volatile boolean running;
    long startTime = Calendar.getInstance().getTimeInMillis();
    final Handler handler = mainHandler;
    List<FingerBox> hints = new ArrayList<>();
    List<FingerBox> savedHints = new ArrayList<>();
    final ProcessorCallback callback;

    TwoThumbProcessor(FingerActivity screen, FingerDetectionMode mode) {
        super(screen, mode);
        activity = screen;
        renderer = screen.findViewById(R.id.box_overlay);
        overlayView = renderer;
        callback = screen;
    }

    @Override
    Runnable layoutTask() {
        return new TwoThumbLayout(this);
    }

    @Override
    synchronized boolean claim() {
        if (running) return false;
        return running = true;
    }

    @Override
    Runnable frameTask() {
        return new TwoThumbFrameTask(this);
    }

    /** Takes the latest frame into the holder. */
    void takeFrame() {
        image.frame = latestFrame();
    }

    PreCaptureOutput analyseFrame(Mat mat) {
        PreCaptureOutput output = analyse(mat);
        // savedHints takes the base class's boxes from this analysis. The frame task copies them
        // to hints unless no boxes were found.
        savedHints = found;
        return output;
    }

    void countDown(int n) {
        countdownOrCapture(n, savedHints);
    }
}
