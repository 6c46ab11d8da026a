/*
 * Captures four fingers of one hand by giving the base class two tasks, a FourFingerLayout and a
 * FourFingerFrameTask, each stamped with the time it was created. claim() lets only one caller
 * through until the running flag is cleared. analyseFrame stores the latest found boxes in
 * savedHints, and countDown later hands them to countdownOrCapture.
 */
package com.sysabex;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.sysabex.detector.FingerBox;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;
import com.sysabex.ex.PreCaptureOutput;
import com.sysabex.listener.ProcessorCallback;
import com.sysabex.ui.BoxOverlayView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.identy.opencv.core.Mat;

/** The capture processor of four fingers of one hand (L4F, R4F). */
final class FourFingerProcessor extends CaptureProcessor {
    final Activity activity;
    final View overlayView;
    final BoxOverlayView renderer;
    final ProcessorCallback callback;
    final Hand hand;
    final CaptureImageHolder image = new CaptureImageHolder();
    /** True while a frame task runs. */
    volatile boolean running;
    /** True once a capture is pending. */
    volatile boolean goodToCapture;
    long startTime;
    final Handler handler = mainHandler;
    List<FingerBox> hints = new ArrayList<>();
    List<FingerBox> savedHints = new ArrayList<>();

    FourFingerProcessor(FingerActivity screen, FingerDetectionMode mode) {
        super(screen, mode);
        activity = screen;
        renderer = screen.findViewById(R.id.box_overlay);
        // This is the same view as renderer, so the layout task's resize of overlayView also sizes
        // the box overlay.
        overlayView = renderer;
        callback = screen;
        hand = mode.getHand();
    }

    @Override
    Runnable layoutTask() {
        return new FourFingerLayout(this, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    synchronized boolean claim() {
        // Synchronized, so two callers cannot both see false and both win. Running stays true
        // until something else clears it.
        if (running) return false;
        return running = true;
    }

    @Override
    Runnable frameTask() {
        return new FourFingerFrameTask(this, Calendar.getInstance().getTimeInMillis());
    }

    /** Takes the latest frame into the holder. */
    void takeFrame() {
        image.frame = latestFrame();
    }

    PreCaptureOutput analyseFrame(Mat mat) {
        PreCaptureOutput output = analyse(mat);
        // This assigns a reference, not a copy, so savedHints now shares the list object held in
        // found.
        savedHints = found;
        return output;
    }

    void countDown(int n) {
        countdownOrCapture(n, savedHints);
    }
}
