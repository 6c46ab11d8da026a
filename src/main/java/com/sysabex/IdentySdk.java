/*
 * Entry point of the library, kept as one shared instance whose option fields the capture screens
 * and layout tasks read back through getInstance. newInstance replaces that instance and asks
 * LicenseClient to validate the key, reporting through the caller's ResultCallback. enroll and
 * verify store the capture listener and open the matching screen, putting the mode, the skip flag
 * and, for verification, the level in the intent. recordCapture adds templates to the session's
 * enrolment, and recordVerification, called from MatchCallback, stamps the result on each record.
 */
package com.sysabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.sysabex.app.LManager;
import com.sysabex.app.LicenseClient;
import com.sysabex.app.ResponseCallback;
import com.sysabex.app.ResultCallback;
import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.FingerMatchSecLevel;
import com.sysabex.enums.Hand;
import com.sysabex.listener.CaptureListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** The library's entry: licence validation, options, and the start of the capture screens. */
public final class IdentySdk {
    /**
     * Keys for the intent extras. The mode and level go in as enum names and the skip flag as 1 or
     * 0.
     */
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_LEVEL = "level";
    static final String EXTRA_SKIP = "isEnableSkip";

    private static IdentySdk instance;

    CaptureListener captureListener;
    private boolean displayPrints = false;
    private boolean displayDetectionModeDialog = false;
    private boolean displayMoveNextDialog = false;
    private boolean inlineGuide = false;
    /**
     * Default fade is 1000 ms per pass with a repeat count of 2. With REVERSE, the guide fades
     * out, in and out again, about 3 s in all.
     */
    private InlineGuideOption guideOption = new InlineGuideOption(1000, 2);
    /**
     * MatchCallback raises the attempt count before comparing with <, so 3 allows a retake only
     * after the first and second failed attempts.
     */
    private int allowedAttempts = 3;
    private boolean displayTransactionAlerts = true;
    private boolean displayResultDialogs = false;
    private boolean enableSkip = false;

    public static IdentySdk getInstance() {
        if (instance == null) {
            instance = new IdentySdk();
        }
        return instance;
    }

    /** Starts the library and validates its licence; the callback hears the answer. */
    public static IdentySdk newInstance(Context context, String licenceUrl, String licenceKey, final ResultCallback callback)
            throws Exception {
        // Replaces any earlier instance, so options set before this call are lost and go back to
        // their defaults.
        instance = new IdentySdk();
        new LicenseClient().process(context, licenceUrl, "licenseKey", licenceKey, null, new ResponseCallback() {
            @Override
            public void handleError(boolean notAuthFailure) {
                // Any failure reports false and no manager, whatever notAuthFailure says.
                callback.onResult(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The result is reported first, then a manager built from the licence response.
                callback.onResult(true);
                callback.onManager(new LManager(response));
            }
        }, "license", licenceKey, new StringBuilder(licenceKey), new StringBuilder(), null, null, null, null,
                context.getPackageName(), 0);
        return instance;
    }

    /** Opens the enrolment screen in mode; the listener hears the captures. */
    public void enroll(Activity activity, FingerDetectionMode mode, CaptureListener listener) {
        start(activity, new Intent(activity, EnrollThumbActivity.class), mode, listener);
    }

    /** Opens the verification screen in mode, matching at level against the stored enrolment. */
    public void verify(Activity activity, FingerDetectionMode mode, FingerMatchSecLevel level, CaptureListener listener) {
        start(activity, new Intent(activity, VerifyThumbActivity.class).putExtra(EXTRA_LEVEL, level.name()), mode, listener);
    }

    private void start(Activity activity, Intent intent, FingerDetectionMode mode, CaptureListener listener) {
        // The shared instance has one listener slot, so each start replaces the listener of the
        // previous one.
        captureListener = listener;
        // enableSkip is read here, so a later setEnableSkip affects only screens opened after it.
        activity.startActivity(intent.putExtra(EXTRA_MODE, mode.name()).putExtra(EXTRA_SKIP, enableSkip ? 1 : 0));
    }

    /** Adds the captures' templates to the stored enrolment. */
    void recordCapture(FingerDetectionMode mode, HashMap<Pair<Hand, Finger>, FingerCapture> captures, long startMillis,
                       long durationMillis, int unused, int attempts, byte[] record, long totalMillis,
                       FingerStats metrics, List<Object[]> details, List<Object[]> extras) {
        if (CaptureSession.enrolment == null) {
            // The enrolment is created once, stamped with the time of the first recorded capture,
            // and kept across later calls.
            CaptureSession.enrolment = new Pair<>(Calendar.getInstance().getTimeInMillis(), new HashMap<>());
        }
        for (Map.Entry<Pair<Hand, Finger>, FingerCapture> entry : captures.entrySet()) {
            // Keyed by finger ordinal, so recapturing a finger overwrites its template rather than
            // adding another.
            CaptureSession.enrolment.second.put(FingerMapper.map(entry.getKey()).ordinal(), entry.getValue().getTemplate());
        }
    }

    /** Hands the verification's result to its records. */
    void recordVerification(FingerDetectionMode mode, int attempt, HashMap records, VerifyResult result, long startMillis,
                            long durationMillis, long elapsedMillis, byte[] record, long totalMillis) {
        // Every record gets the same VerifyResult object. A value that is not a FingerRecord
        // throws ClassCastException.
        for (Object value : records.values()) {
            ((FingerRecord) value).setVerifyResult(result);
        }
    }

    public boolean isDisplayPrints() {
        return displayPrints;
    }

    public void setDisplayPrints(boolean displayPrints) {
        this.displayPrints = displayPrints;
    }

    public boolean isDisplayDetectionModeDialog() {
        return displayDetectionModeDialog;
    }

    public void setDisplayDetectionModeDialog(boolean display) {
        this.displayDetectionModeDialog = display;
    }

    public boolean isDisplayMoveNextDialog() {
        return displayMoveNextDialog;
    }

    public void setDisplayMoveNextDialog(boolean display) {
        this.displayMoveNextDialog = display;
    }

    public boolean isInlineGuide() {
        return inlineGuide;
    }

    public void setInlineGuide(boolean inlineGuide) {
        this.inlineGuide = inlineGuide;
    }

    public InlineGuideOption getGuideOption() {
        return guideOption;
    }

    public void setGuideOption(InlineGuideOption guideOption) {
        // If this is null, FourFingerLayout's getDuration call throws inside its try, so the guide
        // is not shown.
        this.guideOption = guideOption;
    }

    public int getAllowedAttempts() {
        return allowedAttempts;
    }

    public void setAllowedAttempts(int allowedAttempts) {
        // A value of 0 or less makes a mismatch or spoof final on the first attempt.
        this.allowedAttempts = allowedAttempts;
    }

    public boolean isDisplayTransactionAlerts() {
        return displayTransactionAlerts;
    }

    public void setDisplayTransactionAlerts(boolean display) {
        this.displayTransactionAlerts = display;
    }

    /** Whether verification shows its result dialogs (retake, unsuccessful, success). */
    public boolean isDisplayResultDialogs() {
        // Only consulted when isDisplayPrints is false, since the prints dialog takes precedence.
        return displayResultDialogs;
    }

    public void setDisplayResultDialogs(boolean display) {
        this.displayResultDialogs = display;
    }

    /** Whether the screens let the user skip (guide and retake dialog). */
    public void setEnableSkip(boolean enableSkip) {
        this.enableSkip = enableSkip;
    }
}
