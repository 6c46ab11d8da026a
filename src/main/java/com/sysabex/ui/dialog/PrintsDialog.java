/*
 * Shows a captured print as a bitmap. Its retake, skip or next buttons drive the hosting
 * FingerActivity.
 */
package com.sysabex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;

import com.sysabex.CaptureStatus;
import com.sysabex.CaptureUtils;
import com.sysabex.FingerActivity;
import com.sysabex.FingerCapture;
import com.sysabex.R;
import com.sysabex.listener.CaptureListener;

/** Shows the captured print; its button retakes on RETAKE, else goes on. */
public final class PrintsDialog extends AlertDialog {

    public PrintsDialog(Activity activity, FingerCapture capture, CaptureListener listener) {
        // Delegates with SUCCESS status and skip flag 0, so this form offers only the next button.
        this(activity, capture, CaptureStatus.SUCCESS, 0);
    }

    public PrintsDialog(Activity activity, FingerCapture capture, CaptureStatus status, int isEnableSkip) {
        super(activity);
        final FingerActivity screen = (FingerActivity) activity;
        setTitle(R.string.id_prints_title);
        // With a null capture, the dialog has a title and buttons but no image.
        if (capture != null) {
            ImageView print = new ImageView(activity);
            // The bitmap is built from the capture's Mat, with the hand of the capture's mode
            // passed along.
            print.setImageBitmap(CaptureUtils.matToBitmap(capture.getMat(), capture.mode.getHand()));
            setView(print);
        }
        if (status == CaptureStatus.RETAKE) {
            setButton(BUTTON_POSITIVE, activity.getText(R.string.id_retake), (dialog, which) -> screen.startCapture());
            // Skip appears only when isEnableSkip is exactly 1; any other value, such as 2, leaves
            // only retake.
            if (isEnableSkip == 1) {
                setButton(BUTTON_NEGATIVE, activity.getText(R.string.id_skip), (dialog, which) -> screen.proceed());
            }
        } else {
            setButton(BUTTON_POSITIVE, activity.getText(R.string.id_next), (dialog, which) -> screen.proceed());
        }
    }
}
