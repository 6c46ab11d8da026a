/*
 * Holds the per-frame state for capturing one finger and passes it to the base class's analysis
 * and countdown. setUp creates the frame holder and lays out the screen, and until then takeFrame
 * drops frames. claim lets one frame task run at a time. analyseFrame keeps the boxes the base
 * class found, so countDown can pass them on.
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
import java.util.List;

import org.identy.opencv.core.Mat;

/** The capture processor of one finger (LEFT_THUMB … RIGHT_LITTLE). */
final class OneFingerProcessor extends CaptureProcessor {
    final Activity activity;
    final View overlayView;
    final BoxOverlayView renderer;
    final ProcessorCallback callback;
    final Hand hand;
    CaptureImageHolder image;
    /** True while a frame task runs. */
    volatile boolean running;
    /** True once a capture is pending. */
    volatile boolean goodToCapture;
    long startTime;
    final Handler handler = mainHandler;
    List<FingerBox> hints = new ArrayList<>();
    List<FingerBox> savedHints = new ArrayList<>();
    final int isEnableSkip;

    OneFingerProcessor(FingerActivity screen, FingerDetectionMode mode) {
        super(screen, mode);
        activity = screen;
        // The overlay is both the view to invalidate and the box renderer, so both are null when
        // the screen has no R.id.box_overlay.
        renderer = screen.findViewById(R.id.box_overlay);
        overlayView = renderer;
        callback = screen;
        hand = mode.getHand();
        isEnableSkip = screen.isEnableSkip;
    }

    @Override
    Runnable layoutTask() {
        return new OneFingerSetUp(this);
    }

    /** Starts the processor: its frame holder, then the layout of the overlays and guide. */
    void setUp() {
        image = new CaptureImageHolder();
        new OneFingerLayout(this).run();
    }

    @Override
    synchronized boolean claim() {
        // The test and set are synchronized, so only the caller that turns running from false to
        // true gets true. running stays set until it is cleared elsewhere.
        if (running) return false;
        return running = true;
    }

    @Override
    Runnable frameTask() {
        return new OneFingerFrameTask(this);
    }

    /** Takes the latest frame into the holder. */
    void takeFrame() {
        if (image != null) image.frame = latestFrame();
    }

    PreCaptureOutput analyseFrame(Mat mat) {
        PreCaptureOutput output = analyse(mat);
        // Keeps the base class's latest boxes for countDown.
        savedHints = found;
        return output;
    }

    void countDown(int n) {
        countdownOrCapture(n, savedHints);
    }
}
