/*
 * Robolectric tests of the thumb enrolment screen. They cover a two-thumb capture from synthetic
 * frames, the order in which follow-up dialogs open after a capture completes, and single-thumb
 * capture gated by the licence keys and the FingerActivity.FileNotFoundException flag. Each test
 * starts from Screens.reset. The host records what the listener hears, as captures and a list of
 * errors.
 */
package com.sysabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;
import com.sysabex.ui.dialog.DetectionModeDialog;
import com.sysabex.ui.dialog.PrintsDialog;

import org.identy.opencv.core.CvType;
import org.identy.opencv.core.Mat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EnrollThumbActivityTest {
    private IdentySdk sdk;
    private final Screens.Host host = new Screens.Host();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the display flags the tests toggle on sdk start fresh every
        // time.
        sdk = Screens.reset();
    }

    @Test
    public void enrolsBothThumbsFromTheScreensStart() throws Exception {
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.TWO_THUMBS, host);
        assertTrue(screen.captureProcessor instanceof TwoThumbProcessor);
        // Feeds three frames, each with two 150 by 300 fingers from seeds 1 and 2.
        Screens.feed(screen, Frames.fingers(150, 300, false, 1, 2), 3);

        assertEquals(2, host.captures.size());
        Pair<Hand, Finger> left = new Pair<>(Hand.LEFT, Finger.THUMB);
        FingerCapture thumb = host.captures.get(left);
        assertFalse(thumb.isSpoof());
        // The reported NFIQ score must match the one in the session metrics. The template must
        // equal the one stored in the enrolment under the mapped finger's ordinal.
        assertEquals(Integer.valueOf(thumb.getNfiqScore()), screen.session.metrics.nfiqScores.get(left));
        assertTrue(thumb.getNfiqScore() <= 3);
        assertArrayEquals(thumb.getTemplate(), CaptureSession.enrolment.second.get(FingerMapper.map(left).ordinal()));
        assertEquals(2, CaptureSession.enrolment.second.size());
        assertEquals(1, screen.session.metrics.captureCount);
        // Both thumbs come from one capture, after which the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void followUpsOpenOneAtATimeInOrder() throws Exception {
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.LEFT_THUMB, host);
        // Seeds one capture, so the prints dialog has an image to show.
        screen.fingerCaptures.put(new Pair<>(Hand.LEFT, Finger.THUMB), capture(screen));

        sdk.setDisplayPrints(true);
        sdk.setDisplayDetectionModeDialog(true);
        new EnrollThumbCallback(screen).onComplete();
        Screens.idle(0);
        assertTrue(screen.activeDialog instanceof PrintsDialog);
        assertTrue(screen.activeDialog.isShowing());

        sdk.setDisplayPrints(false);
        // With prints off but the mode dialog on, the next completion opens DetectionModeDialog.
        // Continue must switch both the screen and its processor to RIGHT_THUMB.
        new EnrollThumbCallback(screen).onComplete();
        assertTrue(screen.activeDialog instanceof DetectionModeDialog);
        Screens.click(screen.activeDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(FingerDetectionMode.RIGHT_THUMB, screen.detectionMode);
        assertEquals(FingerDetectionMode.RIGHT_THUMB, screen.captureProcessor.mode);

        new EnrollThumbCallback(screen).onComplete();
        // Cancel must report USER_CANCELLED_ON_NEXT_DETECTION as the host's first error.
        Screens.click(screen.activeDialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ERRORS.USER_CANCELLED_ON_NEXT_DETECTION, host.errors.get(0));

        sdk.setDisplayDetectionModeDialog(false);
        sdk.setDisplayMoveNextDialog(true);
        // With only the move-next dialog on, captures reach the host only after its positive
        // button is clicked, and then as the screen's own map.
        new EnrollThumbCallback(screen).onComplete();
        assertNull(host.captures);
        Screens.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertSame(screen.fingerCaptures, host.captures);

        // The back press must be reported as the second error.
        screen.onBackPressed();
        assertEquals(ERRORS.ACTIVITY_PAUSED_ON_BACK_PRESSED, host.errors.get(1));
    }

    @Test
    public void singleThumbCaptureRunsBehindTheLicenceCheck() throws Exception {
        // Granting only FRAME_KEY lets frames be analysed, and the flag is set when the screen
        // opens.
        Screens.grant(Screens.FRAME_KEY);
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.RIGHT_THUMB, host);
        assertTrue(FingerActivity.FileNotFoundException);
        byte[] thumb = Frames.fingers(150, 300, false, 3);
        Screens.feed(screen, thumb, 2);
        // The third frame throws under FRAME_KEY alone and clears the flag, so nothing reaches the
        // host.
        assertThrows(RuntimeException.class, () -> Screens.feed(screen, thumb));
        assertFalse(FingerActivity.FileNotFoundException);
        assertNull(host.captures);

        // With CAPTURE_KEY granted, the flag set again and goodToCapture reset, one more frame
        // yields the right thumb capture.
        Screens.grant(Screens.CAPTURE_KEY);
        FingerActivity.FileNotFoundException = true;
        ((OneFingerProcessor) screen.captureProcessor).goodToCapture = false;
        Screens.feed(screen, thumb);
        assertNotNull(host.captures.get(new Pair<>(Hand.RIGHT, Finger.THUMB)));
    }

    /**
     * Builds a LEFT_THUMB record holding a 40-row, 30-column, 8-bit, four-channel Mat.
     */
    private static FingerCapture capture(EnrollThumbActivity screen) {
        FingerRecord record = new FingerRecord(0, Hand.LEFT, Finger.THUMB, FingerDetectionMode.LEFT_THUMB);
        record.mat = new Mat(40, 30, CvType.CV_8UC4);
        return record;
    }
}
