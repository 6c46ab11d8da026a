/*
 * Waits until templates are ready for every entry of the result map, then matches them against
 * CaptureSession.enrolment, copies scores into the finger records and session metrics, finishes
 * the session and reports it to the SDK. It then counts the attempt and chooses the next step on
 * the owning activity: a new capture, a spoof ending, a dialog or proceed. The ready counter, the
 * session and the dialogs all live on that activity.
 */
package com.sysabex;

import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.FingerMatchSecLevel;
import com.sysabex.listener.TemplateReadyListener;
import com.sysabex.ui.dialog.PrintsDialog;
import com.sysabex.ui.dialog.RetakeDialog;
import com.sysabex.ui.dialog.SuccessDialog;
import com.sysabex.ui.dialog.TransactionAlertDialog;
import com.sysabex.ui.dialog.UnsuccessfulDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class MatchCallback implements TemplateReadyListener {


    /**
     * Owning activity; this callback reads and changes its counters, session and dialog fields
     * directly.
     */
    final VerifyThumbActivity outer;

    /**
     * Keys are hand and finger Pairs and values are FingerRecord objects; its size is how many
     * ready calls trigger matching.
     */
    private HashMap resultsByFinger;

    /**
     * Its ordinal is passed to the native matcher as the security level.
     */
    private FingerMatchSecLevel matchLevel;

    /**
     * Start in milliseconds; the reported elapsed time is now minus this.
     */
    private long startTime;

    MatchCallback(VerifyThumbActivity outer, HashMap resultsByFinger, FingerMatchSecLevel matchLevel, long startTime) {

        this.outer = outer;

        this.resultsByFinger = resultsByFinger;

        this.matchLevel = matchLevel;

        this.startTime = startTime;

    }


    @Override
    public final void onTemplateReady() {

        // Matching runs only on the call that makes this counter equal the map size; from 0 with a
        // map of two, the first call does nothing and the second proceeds.
        this.outer.templatesReady++;

        // The static FingerActivity.FileNotFoundException flag must also be true; if not, nothing
        // below runs and the attempt is not counted.
        if ((this.outer.templatesReady == this.resultsByFinger.size()) && FingerActivity.FileNotFoundException) {

            VerifyResult matchResult = null;

            try {

                HashMap matchTemplateSet = new HashMap();

                Iterator iterator = this.resultsByFinger.entrySet().iterator();

                while (iterator.hasNext()) {

                    Map.Entry entry = (Map.Entry) iterator.next();

                    // Builds the native input: each key is mapped by FingerMapper to an ordinal,
                    // and the value is the template of the capture stored under that key in
                    // fingerCaptures; keys with the same ordinal overwrite each other.
                    matchTemplateSet.put(FingerMapper.map((Pair) entry.getKey()).ordinal(), this.outer.fingerCaptures.get(entry.getKey()).getTemplate());

                }

                // If this returns null, the method exits before the attempt counter is raised. If
                // it throws, matchResult stays null: reporting is skipped, but the attempt is
                // still counted below and the capture counts as not matched.
                matchResult = Fpnative.matchCaptured(CaptureSession.enrolment, matchTemplateSet, this.matchLevel.ordinal());

                if (matchResult == null) {

                    return;

                }

            } catch (Exception exp) {

                ErrorLog.log("Exception", exp);

            }

            // Reporting only runs when matching itself completed
            if (matchResult != null) {

                try {

                    Iterator iterator = this.resultsByFinger.entrySet().iterator();

                    VerifyResult verifyResult = null;

                    while (iterator.hasNext()) {

                        Map.Entry entry = (Map.Entry) iterator.next();

                        // Every pass copies the same fields from matchResult. The copy left
                        // after the loop is the one reported. The map holds at least one entry
                        // here, because the size equalled the incremented counter.
                        verifyResult = new VerifyResult(matchResult.getEnrollmentTs());

                        verifyResult.setMatched(matchResult.isMatched());

                        verifyResult.positionMismatched = matchResult.positionMismatched;

                        verifyResult.setMatched_true_up_to_security_level(matchResult.matched_true_up_to_security_level);

                        verifyResult.setScore(Math.round(matchResult.getScore()));

                        FingerRecord fingerRecord = (FingerRecord) entry.getValue();

                        fingerRecord.setMatched(matchResult.isMatched());

                        // Each finger's own score is rounded and stored twice: on its record and
                        // in the session metrics under the same Pair key.
                        int fingerScore = Math.round(matchResult.getFingerScore((Pair) entry.getKey()));

                        fingerRecord.matchScore = fingerScore;

                        this.outer.session.metrics

                                .fingerMatchScores.put((Pair) entry.getKey(), fingerScore);

                    }

                    // Metrics encode the outcome as 1 for a match and 2 for no match.
                    this.outer.session.metrics

                            .matchOutcome = (matchResult.isMatched()) ? 1 : 2;

                    try {

                        // Failures here are swallowed so that finishSession and the SDK report
                        // still run.
                        CaptureSession.dispatch(new Object[]{this.outer.session}, -1846140106, 1846140108, System.identityHashCode(this.outer.session));

                    } catch (Exception exp) {

                    }

                    // The session is finished before its attempts and timings are read for the
                    // report.
                    this.outer.session.finishSession();

                    IdentySdk sdk = IdentySdk.getInstance();

                    FingerDetectionMode detectionMode = this.outer.detectionMode;

                    int attempt = this.outer.session.attempts;

                    long startMillis = this.outer.session.startMillis;

                    long durationMillis = this.outer.session.durationMillis;

                    // Example: startTime 10,000 and now 13,500 give 3,500 ms elapsed.
                    long elapsed = Calendar.getInstance().getTimeInMillis() - this.startTime;

                    CaptureSession session = this.outer.session;

                    // The session bytes come from a dispatch call on the session; any exception in
                    // this reporting block is dropped, and the flow still reaches the attempt
                    // handling.
                    byte[] sessionData = (byte[]) CaptureSession.dispatch(new Object[]{session}, -459448533, 459448534, System.identityHashCode(session));

                    // The attempt passed here is the count before the increment below, and the
                    // last argument adds extraMillis to durationMillis.
                    sdk.recordVerification(detectionMode, attempt, this.resultsByFinger, verifyResult, startMillis, durationMillis, elapsed, sessionData, session.extraMillis + session.durationMillis);

                } catch (Exception exp) {

                }

            }

            int allowedAttempts;

            try {

                allowedAttempts = IdentySdk.getInstance().getAllowedAttempts();

            } catch (Exception exp) {

                exp.printStackTrace();

                // With 0 allowed, attempts is at least 1 after the increment, so no retake is ever
                // offered.
                allowedAttempts = 0;

            }

            this.outer.session.attempts++;

            // Only the record for the first key from getFingers() decides this branch. While attempts
            // remain, it restarts capture instead of showing a result.
            if (((FingerCapture) this.resultsByFinger.get(this.outer.session.getFingers()[0])).isSpoof()) {

                // Example with 3 allowed: when the increment makes attempts 1 or 2, capture
                // restarts with no dialog and captureProcessor not stopped; at 3 the spoof ends
                // the flow.
                if (this.outer.session.attempts < allowedAttempts) {

                    this.outer.startCapture();

                    return;

                }

                try {

                    // The alert path defers endAfterSpoof to the dismiss listener. Without the alert,
                    // it runs at once.
                    if (IdentySdk.getInstance().isDisplayTransactionAlerts()) {

                        TransactionAlertDialog alert = new TransactionAlertDialog(this.outer);

                        // The alert shows the final spoof message with a done button, and its
                        // dismiss listener continues the flow.
                        alert.messageRes = R.string.id_spoof_final_message;

                        alert.buttonRes = R.string.id_done;

                        alert.withDismissListener(new SpoofAlertDismissListener(this)).show();

                        return;

                    }

                    this.outer.endAfterSpoof(this.outer.session.getFingers());

                    return;

                } catch (Exception exp) {

                    exp.printStackTrace();

                    return;

                }

            }

            try {

                // A mismatch becomes a retake while attempts remain
                CaptureStatus status = CaptureStatus.UNSUCCESS;

                CaptureStatus outcome = matchResult != null && matchResult.isMatched() ? CaptureStatus.SUCCESS : status;

                // Every non-success is first turned into RETAKE; the check below turns it back
                // into UNSUCCESS when no attempts remain.
                if (outcome.equals(status)) {

                    outcome = CaptureStatus.RETAKE;

                }

                // Example with 3 allowed: a mismatch on attempts = 2 stays RETAKE, but on attempts = 3 the
                // status stays UNSUCCESS. SUCCESS always passes through.
                if (this.outer.session.attempts < allowedAttempts || !outcome.equals(CaptureStatus.RETAKE)) {

                    status = outcome;

                }

                // captureProcessor is stopped for SUCCESS and UNSUCCESS but left alone for RETAKE;
                // a failure to stop is ignored.
                if (!status.equals(CaptureStatus.RETAKE)) {

                    try {

                        this.outer.captureProcessor.stop();

                    } catch (Exception exp) {

                    }

                }

                // Only one follow-up runs, in this order: prints dialog, then the result dialogs, then the
                // move-next dialog, else proceed().
                if (IdentySdk.getInstance().isDisplayPrints()) {

                    // The prints dialog receives the thumb record for the detection mode's hand,
                    // or null if the map holds no such key, plus the final status and skip flag.
                    this.outer.activeDialog = new PrintsDialog(this.outer,
                            (FingerCapture) this.resultsByFinger.get(new Pair<>(this.outer.detectionMode.getHand(), Finger.THUMB)),
                            status, this.outer.isEnableSkip);

                    this.outer.activeDialog.show();

                    return;

                }

                if (IdentySdk.getInstance().isDisplayResultDialogs()) {

                    // The result dialog is chosen from the final status: RETAKE, UNSUCCESS or, for
                    // SUCCESS, a dialog given the verified captures.
                    if (status.equals(CaptureStatus.RETAKE)) {

                        this.outer.activeDialog = new RetakeDialog(this.outer, this.outer.isEnableSkip);

                    } else if (status.equals(CaptureStatus.UNSUCCESS)) {

                        this.outer.activeDialog = new UnsuccessfulDialog(this.outer, this.outer.isEnableSkip);

                    } else {

                        this.outer.activeDialog = new SuccessDialog(this.outer, this.outer.isEnableSkip,
                                this.outer.detectionMode, this.outer.getVerifiedCaptures());

                    }

                    this.outer.activeDialog.show();

                    return;

                }

                if (IdentySdk.getInstance().isDisplayMoveNextDialog()) {

                    this.outer.showMoveNextDialog();

                    return;

                }

                // Reached only when none of the three display flags is set.
                this.outer.proceed();

            } catch (Exception exp) {

                // Exceptions from the dialogs or proceed are logged, and no further step runs.
                ErrorLog.log("Exception", exp);

            }

        }

    }

}
