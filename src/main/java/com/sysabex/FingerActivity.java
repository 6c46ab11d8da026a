/*
 * Runs a capture screen. `onCreate` reads the mode and skip flag from the intent, opens the
 * camera, sizes the overlay to the preview and calls `startCapture`. `startCapture` builds or
 * reuses the session and a processor for the mode, then routes every preview frame to the
 * processor. The processor reports back through `showGuidance`, `onFrameAnalysed` and `onCapture`.
 * `onCapture` builds the per-finger records and calls the subclass's `onCaptured`. `proceed` or a
 * back press ends the screen through the host's listener, and `onDestroy` stops the processor and
 * samplers and releases the camera.
 */
package com.sysabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Pair;
import android.view.SurfaceView;
import android.widget.TextView;

import com.sysabex.detector.FingerBox;
import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;
import com.sysabex.enums.Template;
import com.sysabex.listener.CaptureListener;
import com.sysabex.listener.ProcessorCallback;
import com.sysabex.ui.BoxOverlayView;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.identy.opencv.core.CvType;
import org.identy.opencv.core.Mat;

/**
 * A capture screen: opens the camera, feeds its preview frames to the capture processor of the
 * detection mode, shows its guidance and turns a capture into one FingerRecord per finger.
 */
public abstract class FingerActivity extends Activity implements ProcessorCallback, Camera.PreviewCallback {
    /** True from onCreate to onDestroy. */
    public static boolean isActive;
    /** True from onResume to onPause; a failed licence check clears it. */
    public static boolean FileNotFoundException;

    /**
     * Kept across restarts in the same mode and replaced when the mode changes.
     */
    CaptureSession session;
    public FingerDetectionMode detectionMode;
    /**
     * Keyed by hand and finger, so a later capture of the same finger replaces the earlier record.
     */
    final HashMap<Pair<Hand, Finger>, FingerCapture> fingerCaptures = new HashMap<>();
    CaptureProcessor captureProcessor;
    CaptureListener captureListener;
    Dialog activeDialog;
    /** 1 when the host lets the user skip. */
    int isEnableSkip;
    Camera camera;
    private Camera.Size previewSize;

    /** The screen's step once a capture is handed over. */
    abstract void onCaptured();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static, so it is shared by every capture screen.
        isActive = true;
        setContentView(R.layout.identy_capture);
        // The extra must name a mode constant, or `valueOf` throws and the screen fails to open.
        detectionMode = FingerDetectionMode.valueOf(getIntent().getStringExtra(IdentySdk.EXTRA_MODE));
        isEnableSkip = getIntent().getIntExtra(IdentySdk.EXTRA_SKIP, 0);
        // Requires the SDK instance to exist before the screen is created.
        captureListener = IdentySdk.getInstance().captureListener;
        camera = Camera.open();
        // Read once; every frame is passed to the processor with this size.
        previewSize = camera.getParameters().getPreviewSize();
        ((BoxOverlayView) findViewById(R.id.box_overlay)).setFrameSize(previewSize.width, previewSize.height);
        try {
            camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview)).getHolder());
        } catch (IOException e) {
            // A failed surface binding is only printed; the capture still starts.
            e.printStackTrace();
        }
        startCapture();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileNotFoundException = true;
    }

    @Override
    protected void onPause() {
        FileNotFoundException = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        // Stopping the processor first makes it drop the frames that arrive before the callback is
        // cleared below.
        if (captureProcessor != null) captureProcessor.stop();
        // The two ints sum to 2, so this unregisters both motion samplers.
        CaptureSession.dispatch(new Object[]{session}, -1846140106, 1846140108, System.identityHashCode(session));
        // Cleared before `release`, so no frame reaches this screen after the camera is released.
        camera.setPreviewCallback(null);
        camera.release();
        super.onDestroy();
    }

    /** Starts, or restarts, the capture in detectionMode. */
    public void startCapture() {
        // The old processor's worker is shut down so it does not go on analysing frames after the
        // restart.
        if (captureProcessor != null) captureProcessor.stop();
        if (session == null || session.mode != detectionMode) {
            session = new CaptureSession(this, detectionMode);
        } else {
            // On a restart in the same mode, the last recorded duration is added to the earlier
            // attempts; for example, 4000 added to 0 gives 4000, and timing starts again.
            session.extraMillis += session.durationMillis;
            session.startMillis = Calendar.getInstance().getTimeInMillis();
        }
        captureProcessor = CaptureProcessor.create(this, detectionMode);
        captureProcessor.start();
        // Set after the new processor exists, so `onPreviewFrame` always reaches the current one.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        captureProcessor.onFrame(data, previewSize.width, previewSize.height);
    }

    @Override
    public void showGuidance(final int res, final boolean isError) {
        // Posted to the UI thread because frame tasks call this from their worker thread.
        runOnUiThread(() -> {
            TextView info = findViewById(R.id.info_layout);
            info.setText(res);
            info.setTextColor(isError ? 0xFFFF8A80 : Color.WHITE);
        });
    }

    @Override
    public void onFrameAnalysed() {
        // Incremented from the frame task's thread; the example host polls this counter to know a
        // frame was handled.
        session.metrics.framesAnalysed++;
    }

    /** The capture hand-off, on the UI thread: one record per box and finger of the mode, left to right. */
    void onCapture(Mat frame, List<FingerBox> boxes) {
        Pair<Hand, Finger>[] fingers = detectionMode.getFingers();
        // Bounded by both counts: a two-finger mode with three boxes gives two records, and with
        // one box gives one. Box i is paired with finger i.
        for (int i = 0; i < fingers.length && i < boxes.size(); i++) {
            FingerBox box = boxes.get(i);
            FingerRecord record = new FingerRecord(i, fingers[i].first, fingers[i].second, detectionMode);
            record.mat = crop(frame, box);
            record.setBounds(box.left, box.top, box.right, box.bottom);
            // The crop is stored in the static holder before the NFIQ score is read.
            CaptureImageHolder.image = record.mat;
            session.metrics.nfiqScores.put(fingers[i], record.getNfiqScore());
            record.setFingerData(true, Fpnative.antiSpoof(record.mat));
            record.templates.put(Template.NATIVE, Fpnative.extractTemplate(record.mat));
            fingerCaptures.put(fingers[i], record);
        }
        // Counted once per capture, not once per finger.
        session.metrics.captureCount++;
        onCaptured();
    }

    private static Mat crop(Mat frame, FingerBox box) {
        // Clamps the box to the frame; the casts truncate, so a box from -5.3 to 100.7 in a
        // 640-wide frame gives left 0 and width 100.
        int left = Math.max(0, (int) box.left), top = Math.max(0, (int) box.top);
        int width = Math.min(frame.cols(), (int) box.right) - left, height = Math.min(frame.rows(), (int) box.bottom) - top;
        Mat crop = new Mat(height, width, CvType.CV_8UC4);
        byte[] row = new byte[width * 4];
        for (int y = 0; y < height; y++) {
            // Copies one RGBA row at a time, 4 bytes per pixel.
            frame.get(top + y, left, row);
            crop.put(y, 0, row);
        }
        return crop;
    }

    public void showMoveNextDialog() {
        // The positive button calls `proceed`, which hands over the captures and closes the
        // screen.
        activeDialog = new AlertDialog.Builder(this).setMessage(R.string.id_move_next_message)
                .setPositiveButton(R.string.id_next, (dialog, which) -> proceed()).create();
        activeDialog.show();
    }

    /** Hands the captures to the host and closes the screen. */
    public void proceed() {
        // With no listener, the captures are dropped, but the screen still closes.
        if (captureListener != null) captureListener.onResponse(fingerCaptures);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The error is stored in the statistics before the host is told.
        session.metrics.error = ERRORS.ACTIVITY_PAUSED_ON_BACK_PRESSED;
        if (captureListener != null) captureListener.onErrorResponse(ERRORS.ACTIVITY_PAUSED_ON_BACK_PRESSED);
        finish();
    }

    /** a + b == 19: the mode to offer after args[0]'s: the same fingers of the other hand. */
    static Object dispatch(Object[] args, int a, int b, int hash) {
        FingerDetectionMode mode = ((FingerActivity) args[0]).detectionMode;
        // Returns the screen's own mode unless the sum is 19 and the mode has a hand.
        if (a + b != 19 || mode.getHand() == null) return mode;
        String other = mode.getHand() == Hand.LEFT ? "R" : "L";
        // Names of three letters swap the hand letter, so L4F becomes R4F. Other names keep
        // everything from the first underscore after the other hand's word, so "LEFT_" plus the
        // finger part becomes "RIGHT_" plus the same part. `valueOf` throws if that name is not a
        // constant.
        return FingerDetectionMode.valueOf(mode.name().length() == 3 ? other + "4F"
                : (other.equals("R") ? "RIGHT" : "LEFT") + mode.name().substring(mode.name().indexOf('_')));
    }
}
