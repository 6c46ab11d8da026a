/*
 * Callback pair a host implements. onResponse gets the captures keyed by hand and finger.
 * onErrorResponse gets an ERRORS value, such as a user cancel or a back press.
 */
package com.sysabex.listener;

import android.util.Pair;

import com.sysabex.ERRORS;
import com.sysabex.FingerCapture;
import com.sysabex.enums.Finger;
import com.sysabex.enums.Hand;

import java.util.HashMap;

/** The host's listener of a capture screen. */
public interface CaptureListener {
    void onResponse(HashMap<Pair<Hand, Finger>, FingerCapture> captures);

    void onErrorResponse(ERRORS error);
}
