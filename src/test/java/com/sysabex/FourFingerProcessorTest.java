/*
 * Robolectric tests of four-finger capture. They check the overlay and inline-guide layout for
 * each hand, that capture waits until four fingers are seen, that overlay boxes stay inside the
 * view, and that a refused licence stops the frame task. Each test enables the inline guide and
 * grants FRAME_KEY first.
 */
package com.sysabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.sysabex.enums.FingerDetectionMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FourFingerProcessorTest {
    private final Screens.Host host = new Screens.Host();

    @Before
    public void setUp() throws Exception {
        Screens.reset().setInlineGuide(true);
        Screens.grant(Screens.FRAME_KEY);
    }

    @Test
    public void sizesTheOverlaysAndPlaysTheGuideForEachHand() throws Exception {
        for (FingerDetectionMode mode : new FingerDetectionMode[]{FingerDetectionMode.L4F, FingerDetectionMode.R4F}) {
            EnrollThumbActivity screen = Screens.enroll(mode, host);
            View preview = screen.findViewById(R.id.preview), guide = screen.findViewById(R.id.inline_guide);
            // Each overlay must be sized exactly to the preview, in both height and width.
            for (int id : new int[]{R.id.box_overlay, R.id.info_layout, R.id.location_error_layout, R.id.scanner_overlay}) {
                assertEquals(preview.getHeight(), screen.findViewById(id).getLayoutParams().height);
                assertEquals(preview.getWidth(), screen.findViewById(id).getLayoutParams().width);
            }
            // Runs the layout step directly. The right hand's guide is turned 180 degrees and
            // flipped vertically; the left keeps rotation 0 and scale 1.
            new FourFingerLayout((FourFingerProcessor) screen.captureProcessor, 0).run();
            assertEquals(preview.getHeight(), guide.getLayoutParams().height);
            assertEquals(mode == FingerDetectionMode.L4F ? 0f : 180f, guide.getRotation(), 0);
            assertEquals(mode == FingerDetectionMode.L4F ? 1f : -1f, guide.getScaleY(), 0);
            // The guide must pass through exactly these three recorded states, in this order.
            assertEquals(Arrays.asList("0 TranslateAnimation", "0 AlphaAnimation", "8 none"), Screens.guideStates(guide));
        }
    }

    @Test
    public void fourFingersAreCapturedAndThreeAreCounted() throws Exception {
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.L4F, host);
        // Three fingers must give too-few guidance and no capture.
        Screens.feed(screen, Frames.fingers(110, 280, false, 11, 12, 13), 3);
        assertEquals(screen.getString(R.string.id_too_few_fingers), Screens.info(screen));
        assertNull(host.captures);

        // With four fingers, the screen shows capturing, and all four prints and NFIQ scores are
        // recorded.
        Screens.feed(screen, Frames.fingers(110, 280, false, 11, 12, 13, 14), 3);
        assertEquals(screen.getString(R.string.id_capturing), Screens.info(screen));
        assertEquals(4, host.captures.size());
        assertEquals(4, screen.session.metrics.nfiqScores.size());

        View overlay = screen.findViewById(R.id.box_overlay);
        List<Float> rights = new ArrayList<>();
        // A canvas that checks each drawn box instead of drawing it: left at or past 0, and right
        // within the overlay's width.
        overlay.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                assertTrue(left >= 0);
                rights.add(right);
            }
        });
        assertEquals(4, rights.size());
        for (float right : rights) assertTrue(right <= overlay.getWidth());
    }

    @Test
    public void aRefusedLicenceStopsTheFrameTask() throws Exception {
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.R4F, host);
        // Zeroing the stored code must make the frame task throw ArithmeticException and clear
        // FingerActivity.FileNotFoundException.
        o.getMode.stored = 0;
        assertThrows(ArithmeticException.class, () -> new FourFingerFrameTask((FourFingerProcessor) screen.captureProcessor, 0).run());
        assertFalse(FingerActivity.FileNotFoundException);
    }
}
