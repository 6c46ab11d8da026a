/*
 * Tests the single-finger enrolment screen under Robolectric: how its capture processor sizes the
 * overlays and lays out the inline guide, how the layout and hide steps react when the stored
 * licence value is cleared, and which guidance text each kind of frame produces. Before each test,
 * Screens.reset gives fresh library state and FRAME_KEY is then granted. A test that needs the
 * queued hide steps to pass grants HIDE_KEY just before stepping the looper.
 */
package com.sysabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.view.View;

import com.sysabex.enums.FingerDetectionMode;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneFingerProcessorTest {
    /**
     * Passed to every enrolment opened here, though these tests read neither of its fields.
     */
    private final Screens.Host host = new Screens.Host();
    private IdentySdk sdk;

    @Before
    public void setUp() throws Exception {
        sdk = Screens.reset();
        sdk.setEnableSkip(true);
        Screens.grant(Screens.FRAME_KEY);
    }

    @Test
    public void sizesTheOverlaysThenSlidesFadesAndHidesTheGuideForEachHand() throws Exception {
        // Both index modes run on one SDK instance, so the loop restores the inline guide option
        // and the granted key at its end, ready for the next mode.
        for (FingerDetectionMode mode : new FingerDetectionMode[]{FingerDetectionMode.LEFT_INDEX, FingerDetectionMode.RIGHT_INDEX}) {
            EnrollThumbActivity screen = Screens.enroll(mode, host);
            View preview = screen.findViewById(R.id.preview), guide = screen.findViewById(R.id.inline_guide);
            // Each of these overlays is expected to take the preview's exact height and width.
            for (int id : new int[]{R.id.box_overlay, R.id.info_layout, R.id.location_error_layout, R.id.scanner_overlay}) {
                assertEquals(preview.getHeight(), screen.findViewById(id).getLayoutParams().height);
                assertEquals(preview.getWidth(), screen.findViewById(id).getLayoutParams().width);
            }
            // The option is switched on only after the screen has opened, so the guide is laid out
            // by the direct OneFingerLayout run below.
            sdk.setInlineGuide(true);
            new OneFingerLayout((OneFingerProcessor) screen.captureProcessor).run();
            // The guide keeps rotation 0 for the left hand and is turned 180 degrees for the right
            // hand.
            assertEquals(mode == FingerDetectionMode.LEFT_INDEX ? 0f : 180f, guide.getRotation(), 0);
            assertEquals(preview.getHeight(), guide.getLayoutParams().height);
            // grant overwrites the one stored value, so from here the queued hide steps see
            // HIDE_KEY instead of FRAME_KEY.
            Screens.grant(Screens.HIDE_KEY);
            // Visibility 0 is VISIBLE and 8 is GONE: the guide slides, then fades, then is hidden
            // with no animation left on it.
            assertEquals(Arrays.asList("0 TranslateAnimation", "0 AlphaAnimation", "8 none"), Screens.guideStates(guide));
            sdk.setInlineGuide(false);
            Screens.grant(Screens.FRAME_KEY);
        }
    }

    @Test
    public void theLayoutAndHideChecksHoldWithTheLicenceRefused() {
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.LEFT_THUMB, host);
        OneFingerProcessor processor = (OneFingerProcessor) screen.captureProcessor;
        sdk.setInlineGuide(true);
        new OneFingerLayout(processor).run();
        // Clearing the stored value refuses the licence. The hide step already queued by the
        // layout run then throws while guideStates runs it on the main looper.
        o.getMode.stored = 0;
        assertThrows(NegativeArraySizeException.class, () -> Screens.guideStates(screen.findViewById(R.id.inline_guide)));
        // FingerActivity.FileNotFoundException is a static flag. Here it starts false, makes the
        // layout run throw ArithmeticException when set, and is false again after that run.
        assertFalse(FingerActivity.FileNotFoundException);
        FingerActivity.FileNotFoundException = true;
        assertThrows(ArithmeticException.class, () -> new OneFingerLayout(processor).run());
        assertFalse(FingerActivity.FileNotFoundException);
    }

    @Test
    public void theFrameTaskGivesGuidance() throws Exception {
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.LEFT_THUMB, host);
        OneFingerProcessor processor = (OneFingerProcessor) screen.captureProcessor;
        // A frame without trailing seed arguments yields the no-fingers message and no hints. Two
        // seeds give two hints and the too-many message, and one seed at 150 and 300 gives
        // hold-still.
        Screens.feed(screen, Frames.fingers(150, 300, false));
        assertEquals(screen.getString(R.string.id_no_fingers), Screens.info(screen));
        assertEquals(0, processor.hints.size());
        Screens.feed(screen, Frames.fingers(100, 200, false, 1, 2));
        assertEquals(screen.getString(R.string.id_too_many_fingers), Screens.info(screen));
        assertEquals(2, processor.hints.size());
        Screens.feed(screen, Frames.fingers(150, 300, false, 1));
        assertEquals(screen.getString(R.string.id_hold_still), Screens.info(screen));

        // With the processor's image cleared, the next frame leaves the processor no longer
        // running.
        processor.image = null;
        Screens.feed(screen, Frames.fingers(150, 300, false, 1));
        assertFalse(processor.running);
    }
}
