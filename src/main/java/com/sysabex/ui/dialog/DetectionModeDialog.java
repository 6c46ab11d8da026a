/*
 * Builds a dialog naming the next detection mode. Its continue and cancel buttons act on the
 * FingerActivity that hosts it.
 */
package com.sysabex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.sysabex.ERRORS;
import com.sysabex.FingerActivity;
import com.sysabex.R;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.listener.CaptureListener;

/** Offers the next detection mode: continue restarts the capture in it, cancel ends the screen. */
public final class DetectionModeDialog extends AlertDialog {

    public DetectionModeDialog(final Activity activity, final CaptureListener listener, FingerDetectionMode current,
                               final FingerDetectionMode next) {
        super(activity);
        // The activity passed must be a FingerActivity, or this cast throws ClassCastException.
        final FingerActivity screen = (FingerActivity) activity;
        setMessage(activity.getString(R.string.id_next_mode_message, next.name()));
        // Continue sets the screen's mode before calling startCapture, so the new capture runs in
        // next.
        setButton(BUTTON_POSITIVE, activity.getText(R.string.id_continue), (dialog, which) -> {
            screen.detectionMode = next;
            screen.startCapture();
        });
        setButton(BUTTON_NEGATIVE, activity.getText(R.string.id_cancel), (dialog, which) -> {
            // Cancel reports USER_CANCELLED_ON_NEXT_DETECTION to a non-null listener, then closes
            // the screen either way.
            if (listener != null) listener.onErrorResponse(ERRORS.USER_CANCELLED_ON_NEXT_DETECTION);
            activity.finish();
        });
    }
}
