package com.sysabex;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.ex.PreCaptureOutput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.c.d.setY.dispatchDisplayHint;
import org.identy.opencv.core.Mat;

/** The capture processor of both thumbs (TWO_THUMBS). */
final class performContextClick extends CaptureProcessor {
    final Activity activity;
    final View previewView;
    final com.sysabex.ui.b.startPreview renderer;
    final CaptureImageHolder image = new CaptureImageHolder();
    volatile boolean goodToCapture;
    volatile boolean running;
    long startTime = Calendar.getInstance().getTimeInMillis();
    final Handler handler = mainHandler;
    List<dispatchDisplayHint> hints = new ArrayList<>();
    List<dispatchDisplayHint> savedHints = new ArrayList<>();
    final com.sysabex.e.setY callback;

    performContextClick(FingerActivity screen, FingerDetectionMode mode) {
        super(screen, mode);
        activity = screen;
        renderer = screen.findViewById(R.id.box_overlay);
        previewView = renderer;
        callback = screen;
    }

    @Override
    Runnable layoutTask() {
        return new performContextClick$startPreview(this);
    }

    @Override
    synchronized boolean claim() {
        if (running) return false;
        return running = true;
    }

    @Override
    Runnable frameTask() {
        return new performContextClick$enableGImage(this);
    }

    /** Takes the latest frame into the holder. */
    void canClub() {
        image.enableGImage = latestFrame();
    }

    PreCaptureOutput enableGImage(Mat mat) {
        PreCaptureOutput output = analyse(mat);
        savedHints = found;
        return output;
    }

    void startPreview(int n) {
        countdownOrCapture(n, savedHints);
    }
}
