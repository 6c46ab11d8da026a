/*
 * Each test first calls reset, then opens an enrolment or verification screen with enroll or
 * verify. These start the screen from a bare host activity, using the Intent the library launched.
 * feed pushes preview frames through the shadow camera and waits on the session's framesAnalysed
 * counter. idle, guideStates and click then advance the main looper so that posted UI work runs.
 * reset and grant both write o.getMode.stored, so whichever ran last sets the value the licence
 * checks compare against.
 */
package com.sysabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.FingerMatchSecLevel;
import com.sysabex.enums.Hand;
import com.sysabex.listener.CaptureListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;

/** Starts the screens as a host does, plays the camera, and sets the licence state for tests. */
final class Screens {
    /** The keys the licence checks of FourFingerFrameTask, OneFingerLayout, OneFingerHideOnUiThread and OneFingerCaptureTask use. */
    static final long FRAME_KEY = -1810784596605366046L, HIDE_KEY = 7459143116229164364L, CAPTURE_KEY = 1129956236013962227L;

    /** What the host's listener heard. */
    static final class Host implements CaptureListener {
        /**
         * Null until onResponse is called. Each later response replaces the earlier map.
         */
        HashMap<Pair<Hand, Finger>, FingerCapture> captures;
        /**
         * Errors are kept in the order they arrive, so errors.get(0) is the first one reported.
         */
        final List<ERRORS> errors = new ArrayList<>();

        @Override
        public void onResponse(HashMap<Pair<Hand, Finger>, FingerCapture> captures) {
            this.captures = captures;
        }

        @Override
        public void onErrorResponse(ERRORS error) {
            errors.add(error);
        }
    }

    /** Fresh library state: default options, no enrolment, no licence. */
    static IdentySdk reset() throws Exception {
        // Clearing the private singleton field by reflection makes getInstance below build a new
        // instance with default options.
        Field instance = IdentySdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CaptureSession.enrolment = null;
        // Zero is the refused licence state. A test must call grant to pass a licence check.
        o.getMode.stored = 0;
        return IdentySdk.getInstance();
    }

    static EnrollThumbActivity enroll(FingerDetectionMode mode, Host host) {
        // A bare setup activity plays the host app. The library starts its screen through it, and
        // open then picks up that start.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        IdentySdk.getInstance().enroll(app, mode, host);
        return open(EnrollThumbActivity.class, app);
    }

    static VerifyThumbActivity verify(FingerDetectionMode mode, FingerMatchSecLevel level, Host host) {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        IdentySdk.getInstance().verify(app, mode, level, host);
        return open(VerifyThumbActivity.class, app);
    }

    private static <T extends Activity> T open(Class<T> screen, Activity app) {
        // The Intent the library started is read from the host's shadow and used to build the real
        // screen, so the extras the library sets reach it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the main-looper tasks due now, so work posted during the screen's setup has run
        // before the test acts.
        idle(0);
        return activity;
    }

    /** Delivers a frame through the camera and waits for its analysis and what it posted. */
    static void feed(FingerActivity screen, byte[] frame) throws InterruptedException {
        // The counter is read before the frame goes in, so the wait below sees the change this
        // frame causes.
        int before = screen.session.metrics.framesAnalysed;
        CaptureSession session = screen.session;
        shadowOf(screen.camera).invokePreviewCallback(frame);
        // Analysis completes without the test thread, so this polls every 25 ms for up to 400
        // rounds, about ten seconds. If the counter never changes, it simply carries on.
        for (int i = 0; i < 400 && session.metrics.framesAnalysed == before; i++) Thread.sleep(25);
        // Advancing the main looper by 20 ms runs the UI updates the analysis posted, such as the
        // info text.
        idle(20);
    }

    static void feed(FingerActivity screen, byte[] frame, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) feed(screen, frame);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Steps the main looper and lists what the guide went through: visibility and animation. */
    static List<String> guideStates(android.view.View guide) {
        List<String> states = new ArrayList<>();
        // A state is added only when it differs from the last one. The loop stops once the looper
        // is idle, after 10 states or after 10000 tasks, and the state after the final task is
        // recorded before the idle check ends the loop.
        for (int i = 0; i < 10000 && states.size() < 10; i++) {
            android.view.animation.Animation animation = guide.getAnimation();
            String state = guide.getVisibility() + " " + (animation == null ? "none" : animation.getClass().getSimpleName());
            if (states.isEmpty() || !states.get(states.size() - 1).equals(state)) states.add(state);
            if (shadowOf(Looper.getMainLooper()).isIdle()) break;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return states;
    }

    static void click(android.app.Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        // Runs whatever the button's click posted before the test checks the result.
        idle(0);
    }

    static String info(Activity screen) {
        return ((TextView) screen.findViewById(R.id.info_layout)).getText().toString();
    }

    /** Sets the stored licence code for the current time slot under key, as a validated licence would. */
    static void grant(long key) throws Exception {
        // now is rounded down to a multiple of 6000, so for example 12345 gives 12000, and that
        // value and the key make the stored value. A grant therefore holds only while the same
        // slot is current.
        long now = ((Number) ((Method) o.resolveFeatureGroup.ArtificialStackFrames[5]).invoke(null, 6000)).longValue();
        o.getMode.stored = (Long) ((Method) o.getMinFps.ArtificialStackFrames[8]).invoke(null, now - now % 6000, key);
    }
}
