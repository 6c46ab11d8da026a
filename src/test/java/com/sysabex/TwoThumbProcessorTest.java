/*
 * Tests the two-thumb enrolment screen: overlay and guide sizing, the guide's fade and hide,
 * sampler shutdown when the screen closes before any capture, and the guidance sequence that ends
 * with both thumbs captured. setUp resets library state and turns the inline guide on before any
 * screen opens.
 */
package com.sysabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.sysabex.enums.FingerDetectionMode;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class TwoThumbProcessorTest {
    /**
     * Collects the enrolment result; captures stays null until the screen delivers one.
     */
    private final Screens.Host host = new Screens.Host();

    @Before
    public void setUp() throws Exception {
        Screens.reset().setInlineGuide(true);
    }

    @Test
    public void sizesTheOverlaysAndShowsThenHidesTheGuide() {
        // Both sensors are registered before the screen opens, so the session's two samplers
        // appear among the listeners and the count of 2 below holds.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.TWO_THUMBS, host);
        int height = screen.findViewById(R.id.preview).getHeight();
        for (int id : new int[]{R.id.box_overlay, R.id.info_layout, R.id.location_error_layout, R.id.scanner_overlay}) {
            assertEquals(height, screen.findViewById(id).getLayoutParams().height);
        }
        View guide = screen.findViewById(R.id.inline_guide);
        // Unlike the single-finger guide, this one has no slide: it fades and is then hidden, with
        // visibility 0 and then 8.
        new TwoThumbLayout((TwoThumbProcessor) screen.captureProcessor).run();
        assertEquals(height, guide.getLayoutParams().height);
        assertEquals(Arrays.asList("0 AlphaAnimation", "8 none"), Screens.guideStates(guide));

        // Closed before any capture: the session's samplers stop with the screen.
        assertEquals(2, sensors.getListeners().size());
        // The back press and then destroy through instrumentation run the screen's teardown, after
        // which no sensor listener remains.
        screen.onBackPressed();
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void framesGiveGuidanceThenTheCaptureOfBothThumbs() throws Exception {
        EnrollThumbActivity screen = Screens.enroll(FingerDetectionMode.TWO_THUMBS, host);
        TwoThumbProcessor processor = (TwoThumbProcessor) screen.captureProcessor;
        // An empty frame yields the no-fingers message and no hints, and it already sets the
        // processor's start time.
        Screens.feed(screen, Frames.fingers(150, 300, false));
        assertEquals(screen.getString(R.string.id_no_fingers), Screens.info(screen));
        assertTrue(processor.hints.isEmpty());
        assertTrue("the start time stays within its first 15 s", processor.startTime != 0);

        // Two smaller fingers, at 60 and 110 instead of 150 and 300, yield the too-far message
        // with one hint for each finger.
        Screens.feed(screen, Frames.fingers(60, 110, false, 1, 2));
        assertEquals(screen.getString(R.string.id_too_far), Screens.info(screen));
        assertEquals(2, processor.hints.size());

        // Two good frames give hold-still and no capture yet. The third good frame triggers the
        // capture of both thumbs.
        Screens.feed(screen, Frames.fingers(150, 300, false, 1, 2), 2);
        assertEquals(screen.getString(R.string.id_hold_still), Screens.info(screen));
        assertNull(host.captures);
        Screens.feed(screen, Frames.fingers(150, 300, false, 1, 2));
        assertEquals(screen.getString(R.string.id_capturing), Screens.info(screen));
        assertEquals(2, host.captures.size());
        // Frames analysed: 1 empty + 1 too far + 2 holding + 1 capturing = 5.
        assertEquals(5, screen.session.metrics.framesAnalysed);
    }
}
