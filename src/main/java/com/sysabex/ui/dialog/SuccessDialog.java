/*
 * Reports a successful verification, listing each captured finger by hand and finger name. Its
 * done button calls proceed on the host FingerActivity.
 */
package com.sysabex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;

import com.sysabex.FingerActivity;
import com.sysabex.FingerCapture;
import com.sysabex.R;
import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;

import java.util.ArrayList;
import java.util.HashMap;

/** The successful verification dialog, naming the verified fingers. */
public final class SuccessDialog extends AlertDialog {
    public SuccessDialog(Activity activity, int isEnableSkip, FingerDetectionMode mode,
                         HashMap<Pair<Hand, Finger>, FingerCapture> captures) {
        super(activity);
        final FingerActivity screen = (FingerActivity) activity;
        ArrayList<String> fingers = new ArrayList<>();
        // Names follow HashMap key order, so their order in the message is not fixed. Example:
        // LEFT THUMB, RIGHT THUMB. An empty map leaves the joined list blank.
        for (Pair<Hand, Finger> finger : captures.keySet()) {
            fingers.add(finger.first + " " + finger.second);
        }
        setMessage(activity.getString(R.string.id_success_message, TextUtils.join(", ", fingers)));
        setButton(BUTTON_POSITIVE, activity.getText(R.string.id_done), (dialog, which) -> screen.proceed());
    }
}
