package com.sysabex;

import android.os.Handler;
import android.os.Looper;

import com.sysabex.detector.FingerBox;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.ex.FingerError;
import com.sysabex.ex.PreCaptureOutput;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.identy.opencv.core.CvType;
import org.identy.opencv.core.Mat;

/**
 * What the three capture processors share: the latest preview frame, one frame task at a time on
 * a background thread, the analysis of a frame and the capture hand-off.
 */
abstract class CaptureProcessor {
    /** Good frames in a row before the capture. */
    static final int GOOD_FRAMES = 3;

    final FingerActivity screen;
    final FingerDetectionMode mode;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    volatile boolean stopped;
    private int streak;
    /** The frame and boxes of the latest analysis. */
    Mat analysed;
    List<FingerBox> found;

    CaptureProcessor(FingerActivity screen, FingerDetectionMode mode) {
        this.screen = screen;
        this.mode = mode;
    }

    static CaptureProcessor create(FingerActivity screen, FingerDetectionMode mode) {
        if (mode == FingerDetectionMode.L4F || mode == FingerDetectionMode.R4F) return new FourFingerProcessor(screen, mode);
        if (mode == FingerDetectionMode.TWO_THUMBS) return new TwoThumbProcessor(screen, mode);
        return new OneFingerProcessor(screen, mode);
    }

    /** What runs once the preview is laid out. */
    abstract Runnable layoutTask();

    /** Marks a frame task as running; false when one already runs. */
    abstract boolean claim();

    abstract Runnable frameTask();

    final void start() {
        screen.findViewById(R.id.preview).post(layoutTask());
    }

    final void onFrame(byte[] data, int width, int height) {
        if (stopped) return;
        synchronized (this) {
            frame = data;
            frameWidth = width;
            frameHeight = height;
        }
        if (claim()) worker.execute(frameTask());
    }

    /** The latest preview frame (NV21) as an RGBA Mat, null before the first frame. */
    final Mat latestFrame() {
        byte[] data;
        int width;
        int height;
        synchronized (this) {
            data = frame;
            width = frameWidth;
            height = frameHeight;
        }
        if (data == null) return null;
        byte[] rgba = new byte[width * height * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = data[y * width + x] & 0xff;
                int chroma = width * height + (y >> 1) * width + (x & ~1);
                int v = (data[chroma] & 0xff) - 128;
                int u = (data[chroma + 1] & 0xff) - 128;
                int at = (y * width + x) * 4;
                rgba[at] = clamp(luma + (1436 * v >> 10));
                rgba[at + 1] = clamp(luma - ((352 * u + 731 * v) >> 10));
                rgba[at + 2] = clamp(luma + (1815 * u >> 10));
                rgba[at + 3] = (byte) 255;
            }
        }
        Mat mat = new Mat(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
        return mat;
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }

    /** Finds the fingers of a frame and judges them against the mode; good to capture after three correct frames. */
    final PreCaptureOutput analyse(Mat rgba) {
        List<FingerBox> boxes = FingerBox.detect(rgba);
        int expected = mode.getFingers().length;
        FingerError error = FingerError.CORRECT;
        if (boxes.isEmpty()) {
            error = FingerError.NO_BOXES;
        } else if (boxes.size() < expected) {
            error = FingerError.TOO_FEW_FINGERS;
        } else if (boxes.size() > expected) {
            error = FingerError.TOO_MANY_FINGERS;
        } else {
            float size = 0;
            for (FingerBox box : boxes) {
                size += Math.max((box.bottom - box.top) / rgba.rows(), (box.right - box.left) / rgba.cols());
            }
            size /= boxes.size();
            if (size < 0.25f) error = FingerError.TOO_FAR;
            else if (size > 0.95f) error = FingerError.TOO_CLOSE;
        }
        streak = error == FingerError.CORRECT ? streak + 1 : 0;
        analysed = rgba;
        found = boxes;
        return new PreCaptureOutput(streak >= GOOD_FRAMES, error, streak);
    }

    /** n > 0: good frames still to come, shown as the hold-still message; 0: the capture. */
    final void countdownOrCapture(int n, List<FingerBox> boxes) {
        if (n > 0) {
            screen.showGuidance(R.string.id_hold_still, false);
        } else {
            screen.onCapture(analysed, boxes);
        }
    }

    /** Stops the preview frames at the capture. */
    final void stopFrames() {
        stopped = true;
    }

    void stop() {
        stopped = true;
        worker.shutdown();
    }
}
