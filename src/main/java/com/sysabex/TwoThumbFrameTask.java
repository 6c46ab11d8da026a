/*
 * Runs one pass of frame analysis for a TwoThumbProcessor, keeping all shared state on that outer
 * object: image, goodToCapture, startTime, hints and running. It takes a frame, analyses a copy of
 * it, and then either schedules a TwoThumbCaptureTask or updates the hints and shows guidance.
 * Whatever path the pass takes, the finally block draws the hints, clears running and notifies the
 * callback.
 */
package com.sysabex;

import com.sysabex.ex.FingerError;
import com.sysabex.ex.PreCaptureOutput;

import java.util.Calendar;

import org.identy.opencv.core.Mat;

final class TwoThumbFrameTask implements Runnable {
    final TwoThumbProcessor outer;

    TwoThumbFrameTask(TwoThumbProcessor c) {
        outer = c;
    }

    @Override
    public final void run() {
        long now = Calendar.getInstance().getTimeInMillis();
        try {
            try {
                outer.takeFrame();
                // An absent or empty frame ends the pass early.
                if (outer.image == null || Mat.n_empty(outer.image.frame)) {
                    outer.running = false;
                    return;
                }
                // Once a capture is scheduled, later frames are still taken but never analysed.
                if (outer.goodToCapture) {
                    return;
                }
                // A zero startTime is left alone; otherwise it is reset once more than 15000 ms
                // have passed since it was set.
                if (outer.startTime != 0 && now - outer.startTime > 15000) {
                    outer.startTime = 0;
                }
                PreCaptureOutput output = outer.analyseFrame(new Mat(Mat.n_clone(outer.image.frame)));
                if (output.isGoodToCapture()) {
                    outer.goodToCapture = true;
                    // goodToCapture is set before posting, so frames arriving during the 10 ms
                    // delay return at the check above.
                    outer.handler.postDelayed(new TwoThumbCaptureTask(this),
                            10);
                } else if (!output.getError().equals(FingerError.NO_BOXES)) {
                    outer.hints = outer.savedHints;
                    if (output.getError().equals(FingerError.CORRECT)) {
                        // The countdown gets the frames still needed; for example, with
                        // GOOD_FRAMES at 5 and a streak of 3, countDown receives 2.
                        outer.countDown(CaptureProcessor.GOOD_FRAMES - output.getStreakCount());
                    } else {
                        int res = output.getError().getRes();
                        if (outer.callback != null) {
                            outer.callback.showGuidance(res, true);
                        }
                    }
                } else {
                    // With NO_BOXES the hints are emptied, so the finally block hands the renderer
                    // an empty collection.
                    outer.hints.clear();
                    int res = output.getError().getRes();
                    if (outer.callback != null) {
                        outer.callback.showGuidance(res, true);
                    }
                }
            } catch (Exception ignore) {
            }
        } finally {
            // Redraw the hints and reset the running state on every exit path
            try {
                if (outer.overlayView != null && outer.renderer != null) {
                    outer.renderer.setBoxes(
                            outer.hints);
                    outer.overlayView.postInvalidate();
                }
                Calendar.getInstance().getTimeInMillis();
                // running is cleared only after the redraw has been requested.
                outer.running = false;
                if (outer.callback != null) {
                    outer.callback.onFrameAnalysed();
                }
            } catch (Exception e) {
                // Failures while redrawing or notifying are printed, not rethrown.
                e.printStackTrace();
            }
        }
    }
}
