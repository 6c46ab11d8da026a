/*
 * Finishes a thumb enrollment once capture completes: it closes the activity's capture session,
 * passes the session's timings, attempts and captured fingers to the SDK's recordCapture, runs a
 * second dispatch on the session, stops the capture processor and then picks the next screen.
 * Recording, stopping and screen choice each sit in their own try, so a failure in one does not
 * block the stages after it. The second dispatch is the exception: its errors leave through the
 * outer catch and skip everything that follows.
 */
package com.sysabex;

import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;
import com.sysabex.listener.CaptureListener;
import com.sysabex.listener.CompletionListener;
import com.sysabex.ui.dialog.DetectionModeDialog;

import java.util.HashMap;

final class EnrollThumbCallback implements CompletionListener<String> {

    /**
     * Activity whose session, captures, detection mode, listener and dialog slot this callback
     * reads and writes; ShowDialogRunnable also reaches the activity through this field.
     */
    final EnrollThumbActivity enrollActivity;

    EnrollThumbCallback(EnrollThumbActivity enrollActivity) {
        this.enrollActivity = enrollActivity;
    }

    @Override
    public final void onComplete() {
        try {
            try {
                // The session is finished first, so every session field read below is read after
                // finishSession has run.
                enrollActivity.session.finishSession();
                IdentySdk instance = IdentySdk.getInstance();
                FingerDetectionMode mode = enrollActivity.detectionMode;
                HashMap<Pair<Hand, Finger>, FingerCapture> captures = enrollActivity.fingerCaptures;
                long startMillis = enrollActivity.session.startMillis;
                long durationMillis = enrollActivity.session.durationMillis;
                int attempts = enrollActivity.session.attempts;
                // Reflective dispatch keyed by the session's identity hash
                Object[] hashArgs = new Object[1];
                Object[] dispatchArgs = new Object[1];
                hashArgs[0] = dispatchArgs[0] = enrollActivity.session;
                // The result is cast to byte[] and becomes recordCapture's data argument; a failed
                // call or cast lands in the empty catch, so nothing is recorded but the callback
                // carries on.
                byte[] data = (byte[]) CaptureSession.dispatch(dispatchArgs, -459448533, 459448534,
                        ((Integer) Class.forName("java.lang.System").getMethod("identityHashCode", Object.class)
                                .invoke(null, hashArgs)).intValue());
                CaptureSession session = enrollActivity.session;
                // The fifth argument is always 0, and the total time is durationMillis plus
                // extraMillis, e.g. 4000 and 500 give 4500.
                instance.recordCapture(mode, captures, startMillis, durationMillis, 0,
                        attempts, data, session.durationMillis + session.extraMillis,
                        session.metrics, session.details, session.extras);
            } catch (Exception e) {
            }
            Object[] hashArgs = new Object[1];
            Object[] dispatchArgs = new Object[1];
            hashArgs[0] = dispatchArgs[0] = enrollActivity.session;
            // This call is outside the inner try, so an exception here reaches the outer handler
            // and is rethrown, skipping the processor stop and the screen choice below.
            CaptureSession.dispatch(dispatchArgs, -1846140106, 1846140108,
                    ((Integer) Class.forName("java.lang.System").getMethod("identityHashCode", Object.class)
                            .invoke(null, hashArgs)).intValue());
            try {
                // Stop failures are ignored so that the next screen is still chosen.
                enrollActivity.captureProcessor.stop();
            } catch (Exception e) {
            }
            try {
                // Only the first enabled option runs, in this priority: prints dialog, then
                // detection-mode dialog, then move-next dialog, otherwise proceed straight on.
                if (IdentySdk.getInstance().isDisplayPrints())
                    enrollActivity.runOnUiThread(new ShowDialogRunnable(this));
                else if (IdentySdk.getInstance().isDisplayDetectionModeDialog()) {
                    CaptureListener listener = enrollActivity.captureListener;
                    FingerDetectionMode detectionMode = enrollActivity.detectionMode;
                    Object[] modeHashArgs = new Object[1];
                    Object[] modeDispatchArgs = new Object[1];
                    modeDispatchArgs[0] = enrollActivity;
                    modeHashArgs[0] = enrollActivity;
                    // Keyed by the activity's identity hash; the result becomes the selected mode
                    // handed to DetectionModeDialog alongside the current detection mode.
                    FingerDetectionMode selectedMode = (FingerDetectionMode) FingerActivity.dispatch(modeDispatchArgs,
                            -978509849, 978509868,
                            ((Integer) Class.forName("java.lang.System").getMethod("identityHashCode", Object.class)
                                    .invoke(null, modeHashArgs)).intValue());
                    enrollActivity.activeDialog = new DetectionModeDialog(enrollActivity, listener, detectionMode, selectedMode);
                    enrollActivity.activeDialog.show();
                } else if (IdentySdk.getInstance().isDisplayMoveNextDialog())
                    enrollActivity.showMoveNextDialog();
                else enrollActivity.proceed();
            } catch (Exception e) {
            }
        } catch (Throwable throwable) {
            // Written as a throw so the compiler sees the method end here; sneakyThrow throws the
            // original throwable unwrapped and never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions of the reflective calls without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
