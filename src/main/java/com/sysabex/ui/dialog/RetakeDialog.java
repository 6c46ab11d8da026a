/*
 * Asks the user to retake; the retake button restarts capture on the host FingerActivity.
 */
package com.sysabex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.sysabex.FingerActivity;
import com.sysabex.R;

/** The retake dialog: try again, or skip when the host allows it. */
public final class RetakeDialog extends AlertDialog {
    public RetakeDialog(Activity activity, int isEnableSkip) {
        super(activity);
        final FingerActivity screen = (FingerActivity) activity;
        setMessage(activity.getText(R.string.id_retake_message));
        setButton(BUTTON_POSITIVE, activity.getText(R.string.id_retake), (dialog, which) -> screen.startCapture());
        // Only an isEnableSkip of 1 adds a skip button, which calls proceed instead of starting
        // another capture.
        if (isEnableSkip == 1) {
            setButton(BUTTON_NEGATIVE, activity.getText(R.string.id_skip), (dialog, which) -> screen.proceed());
        }
    }
}
