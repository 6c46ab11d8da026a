package com.sysabex;

import com.sysabex.ex.FingerError;
import com.sysabex.ex.PreCaptureOutput;

import java.util.Calendar;

import org.identy.opencv.core.Mat;

/**
 * Per-frame step. It analyses the owner's current image and either schedules a
 * OneFingerCaptureTask or shows guidance for the detected error.
 */
final class OneFingerFrameTask implements Runnable {


    final OneFingerProcessor owner;

    OneFingerFrameTask(OneFingerProcessor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PreCaptureOutput preCaptureOutput;
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        try {
            owner.takeFrame();
            // With no image or an empty Mat, the flag is cleared and the method returns. The
            // finally block still runs.
            if (owner.image == null || Mat.n_empty(owner.image.frame)) {
                owner.running = false;
                return;
            }
            // goodToCapture is true while a capture is scheduled. Returning here stops a second
            // OneFingerCaptureTask from being posted.
            if (owner.goodToCapture) {
                return;
            }
            if (owner.startTime != 0L) {
                if (currentTimeMillis - owner.startTime > 15000L) {
                    owner.startTime = 0L;
                }
            }
            // The analysis works on a clone, so the shared image is not passed in directly.
            preCaptureOutput = owner.analyseFrame(new Mat(Mat.n_clone(owner.image.frame)));
            if (preCaptureOutput.isGoodToCapture()) {
                // The flag is set before posting. A frame arriving within the 10 ms delay then
                // returns at the check above.
                owner.goodToCapture = true;
                owner.handler.postDelayed(new OneFingerCaptureTask(this), 10);
            } else {
                // NO_BOXES empties hints. Any other outcome replaces hints with savedHints
                // before the overlay is updated in finally.
                if (preCaptureOutput.getError().equals(FingerError.NO_BOXES)) {
                    owner.hints.clear();
                    int res = preCaptureOutput.getError().getRes();
                    if (owner.callback != null) {
                        owner.callback.showGuidance(res, true);
                    }
                } else {
                    owner.hints = owner.savedHints;
                    if (preCaptureOutput.getError().equals(FingerError.CORRECT)) {
                        // Passes the number of further good frames, e.g. a streak of 1 gives 2.
                        owner.countDown(CaptureProcessor.GOOD_FRAMES - preCaptureOutput.getStreakCount());
                    } else {
                        int res = preCaptureOutput.getError().getRes();
                        if (owner.callback != null) {
                            owner.callback.showGuidance(res, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.log("Exception", e);
        } finally {
            // Always runs, even after an early return or an exception: it pushes hints to the
            // overlay, redraws it and clears running.
            try {
                if (owner.overlayView != null) {
                    owner.renderer.setBoxes(owner.hints);
                    owner.overlayView.postInvalidate();
                }
                Calendar.getInstance().getTimeInMillis();
                owner.running = false;
                if (owner.callback != null) {
                    owner.callback.onFrameAnalysed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
