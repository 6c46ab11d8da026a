/*
 * Tells the user that verification failed. Its done button calls proceed on the host, which must
 * be a FingerActivity for the cast to succeed.
 */
package com.sysabex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.sysabex.FingerActivity;
import com.sysabex.R;

/** The unsuccessful verification dialog. */
public final class UnsuccessfulDialog extends AlertDialog {
    public UnsuccessfulDialog(Activity activity, int isEnableSkip) {
        super(activity);
        final FingerActivity screen = (FingerActivity) activity;
        setMessage(activity.getText(R.string.id_unsuccessful_message));
        setButton(BUTTON_POSITIVE, activity.getText(R.string.id_done), (dialog, which) -> screen.proceed());
    }
}
