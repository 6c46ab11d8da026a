package com.sysabex;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;
import com.sysabex.ex.PreCaptureOutput;

import java.util.ArrayList;
import java.util.List;

import org.c.d.setY.dispatchDisplayHint;
import org.identy.opencv.core.Mat;

/** The capture processor of one finger (LEFT_THUMB … RIGHT_LITTLE). */
final class setSelectedChildViewEnabled extends CaptureProcessor {
    final Activity getDrawableState;
    final View IdentyCustomEncryption;
    final com.sysabex.ui.b.startPreview setSelectedChildViewEnabled;
    final com.sysabex.e.setY isLayoutRequested_2;
    final Hand IllegalArgumentException_2;
    CaptureImageHolder EnrollThumbActivity;
    /** True while a frame task runs. */
    volatile boolean getVerticalScrollbarTrackDrawable;
    /** True once a capture is pending. */
    volatile boolean IdentyMatcher;
    long performContextClick_2;
    final Handler u = mainHandler;
    List<dispatchDisplayHint> w = new ArrayList<>();
    List<dispatchDisplayHint> isScrollbarFadingEnabled = new ArrayList<>();
    final int isEnableSkip;

    setSelectedChildViewEnabled(FingerActivity screen, FingerDetectionMode mode) {
        super(screen, mode);
        getDrawableState = screen;
        setSelectedChildViewEnabled = screen.findViewById(R.id.box_overlay);
        IdentyCustomEncryption = setSelectedChildViewEnabled;
        isLayoutRequested_2 = screen;
        IllegalArgumentException_2 = mode.getHand();
        isEnableSkip = screen.isEnableSkip;
    }

    @Override
    Runnable layoutTask() {
        return new setSelectedChildViewEnabled$SetAdapter(this);
    }

    /** Starts the processor: its frame holder, then the layout of the overlays and guide. */
    void setAdapter() {
        EnrollThumbActivity = new CaptureImageHolder();
        new setSelectedChildViewEnabled$Layout(this).run();
    }

    @Override
    synchronized boolean claim() {
        if (getVerticalScrollbarTrackDrawable) return false;
        return getVerticalScrollbarTrackDrawable = true;
    }

    @Override
    Runnable frameTask() {
        return new setSelectedChildViewEnabled$FrameTask(this);
    }

    /** Takes the latest frame into the holder. */
    void canClub() {
        if (EnrollThumbActivity != null) EnrollThumbActivity.enableGImage = latestFrame();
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
