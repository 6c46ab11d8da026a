package com.sysabex;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;
import com.sysabex.ex.PreCaptureOutput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.c.d.setY.dispatchDisplayHint;
import org.identy.opencv.core.Mat;

/** The capture processor of four fingers of one hand (L4F, R4F). */
final class matchMultiple extends CaptureProcessor {
    final Activity getDrawableState;
    final View IdentyCustomEncryption;
    final com.sysabex.ui.b.startPreview setSelectedChildViewEnabled;
    final com.sysabex.e.setY isLayoutRequested_2;
    final Hand IllegalArgumentException_2;
    boolean dispatchSetActivated;
    final CaptureImageHolder EnrollThumbActivity = new CaptureImageHolder();
    /** True while a frame task runs. */
    volatile boolean getVerticalScrollbarTrackDrawable;
    /** True once a capture is pending. */
    volatile boolean IdentyMatcher;
    long performContextClick_2;
    final Handler w = mainHandler;
    List<dispatchDisplayHint> u = new ArrayList<>();
    List<dispatchDisplayHint> isScrollbarFadingEnabled = new ArrayList<>();

    matchMultiple(FingerActivity screen, FingerDetectionMode mode) {
        super(screen, mode);
        getDrawableState = screen;
        setSelectedChildViewEnabled = screen.findViewById(R.id.box_overlay);
        IdentyCustomEncryption = setSelectedChildViewEnabled;
        isLayoutRequested_2 = screen;
        IllegalArgumentException_2 = mode.getHand();
    }

    @Override
    Runnable layoutTask() {
        return new matchMultiple$enableGImage(this, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    synchronized boolean claim() {
        if (getVerticalScrollbarTrackDrawable) return false;
        return getVerticalScrollbarTrackDrawable = true;
    }

    @Override
    Runnable frameTask() {
        return new matchMultiple$startPreview(this, Calendar.getInstance().getTimeInMillis());
    }

    /** Takes the latest frame into the holder. */
    void canClub() {
        EnrollThumbActivity.enableGImage = latestFrame();
    }

    PreCaptureOutput enableGImage(Mat mat) {
        PreCaptureOutput output = analyse(mat);
        isScrollbarFadingEnabled = found;
        return output;
    }

    void startPreview(int n) {
        countdownOrCapture(n, isScrollbarFadingEnabled);
    }
}
