/*
 * Tests thumb verification against an enrolment made in setUp. That enrolment uses a separate Host
 * and three frames with seeds 1 and 2, so the test's own host records only verification results.
 * verify() opens a HIGH-level two-thumb verification and feeds it three frames of the given seeds,
 * in grey or colour. Matching seeds verify, while other seeds lead through the retake and
 * unsuccessful dialogs, and grey frames end in the spoof alert.
 */
package com.sysabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.FingerMatchSecLevel;
import com.sysabex.ui.dialog.RetakeDialog;
import com.sysabex.ui.dialog.TransactionAlertDialog;
import com.sysabex.ui.dialog.UnsuccessfulDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VerifyThumbActivityTest {
    private IdentySdk sdk;
    private final Screens.Host host = new Screens.Host();

    @Before
    public void enrolBothThumbs() throws Exception {
        sdk = Screens.reset();
        // Reset comes first, so the enrolment lands in a fresh CaptureSession.enrolment.
        Screens.feed(Screens.enroll(FingerDetectionMode.TWO_THUMBS, new Screens.Host()), Frames.fingers(150, 300, false, 1, 2), 3);
    }

    private VerifyThumbActivity verify(boolean grey, long... seeds) throws Exception {
        VerifyThumbActivity screen = Screens.verify(FingerDetectionMode.TWO_THUMBS, FingerMatchSecLevel.HIGH, host);
        Screens.feed(screen, Frames.fingers(150, 300, grey, seeds), 3);
        return screen;
    }

    @Test
    public void theEnrolledThumbsVerify() throws Exception {
        // The same seeds as the enrolment are expected to match both thumbs on the first attempt,
        // scoring at least 60, and to close the screen.
        VerifyThumbActivity screen = verify(false, 1, 2);
        assertEquals(2, host.captures.size());
        for (FingerCapture capture : host.captures.values()) {
            assertTrue(capture.isMatched());
            assertTrue(capture.getMatchScore() >= 60);
            assertTrue(((FingerRecord) capture).getVerifyResult().isMatched());
        }
        assertEquals(1, screen.session.metrics.matchOutcome, 0);
        assertEquals(2, screen.session.metrics.fingerMatchScores.size());
        assertEquals(1, screen.session.attempts);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherThumbsAreRetakenThenUnsuccessful() throws Exception {
        // With two attempts allowed and result dialogs shown, the first mismatch offers a
        // RetakeDialog. Accepting it and failing again gives an UnsuccessfulDialog with the
        // processor stopped.
        sdk.setAllowedAttempts(2);
        sdk.setDisplayResultDialogs(true);
        VerifyThumbActivity screen = verify(false, 5, 6);
        assertTrue(screen.activeDialog instanceof RetakeDialog);
        Screens.click(screen.activeDialog, DialogInterface.BUTTON_POSITIVE);
        Screens.feed(screen, Frames.fingers(150, 300, false, 5, 6), 3);
        assertTrue(screen.activeDialog instanceof UnsuccessfulDialog);
        assertTrue(screen.captureProcessor.stopped);
        Screens.click(screen.activeDialog, DialogInterface.BUTTON_POSITIVE);
        // host.captures is the last response, whose thumbs are all unmatched. matchOutcome ends at
        // 2 here, against 1 for a match.
        for (FingerCapture capture : host.captures.values()) assertFalse(capture.isMatched());
        assertEquals(2, screen.session.metrics.matchOutcome, 0);
    }

    @Test
    public void aGreyThumbEndsInTheSpoofAlert() throws Exception {
        // With one attempt, grey frames open no activeDialog. They end instead in a
        // TransactionAlertDialog carrying the spoof message.
        sdk.setAllowedAttempts(1);
        VerifyThumbActivity screen = verify(true, 1, 2);
        assertTrue(screen.activeDialog == null && ShadowAlertDialog.getLatestAlertDialog() instanceof TransactionAlertDialog);
        assertEquals(screen.getString(R.string.id_spoof_final_message),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the alert reports EXCEEDED_TRANSACTION_LIMIT both to the host and in the
        // session metrics, and finishes the screen.
        Screens.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ERRORS.EXCEEDED_TRANSACTION_LIMIT, host.errors.get(0));
        assertEquals(ERRORS.EXCEEDED_TRANSACTION_LIMIT, screen.session.metrics.error);
        assertTrue(screen.isFinishing());
    }
}
