package com.sysabex;

import com.sysabex.ex.FingerError;
import com.sysabex.ex.PreCaptureOutput;

import java.util.Calendar;

import org.identy.opencv.core.Mat;

/**
 * Per-frame step. It analyses the owner's current image and either schedules a CaptureTask or
 * shows guidance for the detected error.
 */
final class setSelectedChildViewEnabled$FrameTask implements Runnable {


    final setSelectedChildViewEnabled owner;

    setSelectedChildViewEnabled$FrameTask(setSelectedChildViewEnabled owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PreCaptureOutput preCaptureOutput;
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        try {
            owner.canClub();
            // With no image or an empty Mat, the flag is cleared and the method returns. The
            // finally block still runs.
            if (owner.EnrollThumbActivity == null || Mat.n_empty(owner.EnrollThumbActivity.enableGImage)) {
                owner.getVerticalScrollbarTrackDrawable = false;
                return;
            }
            // IdentyMatcher is true while a capture is scheduled. Returning here stops a second
            // CaptureTask from being posted.
            if (owner.IdentyMatcher) {
                return;
            }
            if (owner.performContextClick_2 != 0L) {
                if (currentTimeMillis - owner.performContextClick_2 > 15000L) {
                    owner.performContextClick_2 = 0L;
                }
            }
            // The analysis works on a clone, so the shared image is not passed in directly.
            preCaptureOutput = owner.enableGImage(new Mat(Mat.n_clone(owner.EnrollThumbActivity.enableGImage)));
            if (preCaptureOutput.isGoodToCapture()) {
                // The flag is set before posting. A frame arriving within the 10 ms delay then
                // returns at the check above.
                owner.IdentyMatcher = true;
                owner.u.postDelayed(new setSelectedChildViewEnabled$FrameTask$CaptureTask(this), 10);
            } else {
                // NO_BOXES empties w. Any other outcome replaces w with isScrollbarFadingEnabled
                // before the overlay is updated in finally.
                if (preCaptureOutput.getError().equals(FingerError.NO_BOXES)) {
                    owner.w.clear();
                    int res = preCaptureOutput.getError().getRes();
                    if (owner.isLayoutRequested_2 != null) {
                        owner.isLayoutRequested_2.setY(res, true);
                    }
                } else {
                    owner.w = owner.isScrollbarFadingEnabled;
                    if (preCaptureOutput.getError().equals(FingerError.CORRECT)) {
                        // Passes the number of further good frames, e.g. a streak of 1 gives 2.
                        owner.startPreview(3 - preCaptureOutput.getStreakCount());
                    } else {
                        int res = preCaptureOutput.getError().getRes();
                        if (owner.isLayoutRequested_2 != null) {
                            owner.isLayoutRequested_2.setY(res, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            IllegalArgumentException.enableGImage("Exception", e);
        } finally {
            // Always runs, even after an early return or an exception: it pushes w to the overlay,
            // redraws it and clears getVerticalScrollbarTrackDrawable.
            try {
                if (owner.IdentyCustomEncryption != null) {
                    owner.setSelectedChildViewEnabled.setX(owner.w);
                    owner.IdentyCustomEncryption.postInvalidate();
                }
                Calendar.getInstance().getTimeInMillis();
                owner.getVerticalScrollbarTrackDrawable = false;
                if (owner.isLayoutRequested_2 != null) {
                    owner.isLayoutRequested_2.getVerticalScrollbarTrackDrawable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
