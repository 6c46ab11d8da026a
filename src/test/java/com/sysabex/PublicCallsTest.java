/*
 * Exercises library calls that need no capture screen: the record text a CaptureSession returns
 * through dispatch, the sensor samplers a session registers and dispatch stops, ImageSaver and
 * FileUtils file handling, CaptureUtils bitmap rotation and directory creation, and FingerRecord
 * NFIQ scoring. The helpers at the end build those records, sensor events and image matrices, poll
 * for saved files and blur synthetic prints.
 */
package com.sysabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;

import com.sysabex.app.FileUtils;
import com.sysabex.app.ImageSaver;
import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.Hand;

import java.io.File;
import java.util.Arrays;

import org.identy.opencv.core.CvType;
import org.identy.opencv.core.Mat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void sessionRecordWritesEachSection() {
        Context context = RuntimeEnvironment.getApplication();
        // dispatch with operation 0 returns the record bytes. The text before the first '|' is the
        // creation time in whole seconds, checked against the clock to within one second.
        String thumb = record(new CaptureSession(context, FingerDetectionMode.LEFT_THUMB));
        long seconds = Long.parseLong(thumb.substring(0, thumb.indexOf('|')));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) <= 1);
        // An untouched session records only its mode code, empty sections, frames analysed and
        // captures as 0/0, and an end time of 0.
        assertEquals("|LT||0||0/0|0", tail(thumb));
        assertEquals("|2T||0||0/0|0", tail(record(new CaptureSession(context, FingerDetectionMode.TWO_THUMBS))));
        // FingerStats.toString yields the same record layout for a bare finger list, here the
        // first two R4F fingers.
        assertEquals("|RIM||0||0/0|0", tail(new FingerStats(Arrays.copyOf(FingerDetectionMode.R4F.getFingers(), 2)).toString()));

        CaptureSession four = new CaptureSession(context, FingerDetectionMode.L4F);
        FingerStats stats = four.metrics;
        // The maps are filled in reverse, yet the expected text lists 10#11#12#13 and 20#21#22#23,
        // so the record follows the mode's finger order rather than insertion order.
        for (int i = 3; i >= 0; i--) {
            Pair<Hand, Finger> finger = FingerDetectionMode.L4F.getFingers()[i];
            stats.fingerMatchScores.put(finger, 10 + i);
            stats.nfiqScores.put(finger, 1 + i);
            stats.mapS.put(finger, i);
            stats.mapR.put(finger, 20 + i);
        }
        stats.rCount = 3;
        stats.items.addAll(Arrays.asList("ST", 7, new float[]{0.1f, 0.876f}));
        stats.matchOutcome = 7.9f;
        stats.hasMetrics = true;
        stats.flagM = stats.thumbFlag = true;
        // In the expected text, scoreH 0.87654 shows as h0.87, scoreA -1 as a0.00 and scoreB
        // 12.345 as b12.3.
        stats.scoreH = 0.87654f;
        stats.scoreA = -1f;
        stats.scoreB = 12.345f;
        stats.framesAnalysed = 5;
        stats.captureCount = 2;
        // The end time is written in seconds: 42_000 appears as 42 after frames and captures, as
        // 5/2.
        stats.endTime = 42_000;
        // One suffix for each ERRORS constant, indexed by ordinal, so the record ends with the
        // suffix of whichever error is set.
        String[] suffixes = {"|TO", "|TE", "|AP", "|UC"};
        for (ERRORS error : ERRORS.values()) {
            stats.error = error;
            assertEquals("|LF|T7r87|7|10#11#12#13|1#2#3#4|mtdfgfifeth0.87a0.00b12.3c0.00j0.00k0.00l0.00n0.00o0.00p0.00"
                    + "|0123|20#21#22#23#r3||5/2|42" + suffixes[error.ordinal()], tail(record(four)));
        }
    }

    @Test
    public void samplersRecordUntilTheSessionStopsThem() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's shadow sensor manager lets the test register sensors and push events to
        // whatever listeners the session adds.
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        // Creating the session registers one AccelerometerSampler and one GyroscopeSampler, which
        // listener() finds by class.
        CaptureSession session = new CaptureSession(context, FingerDetectionMode.R4F);
        SensorEventListener accelerometerSampler = listener(sensors, AccelerometerSampler.class);
        SensorEventListener gyroscopeSampler = listener(sensors, GyroscopeSampler.class);
        assertTrue(sensors.hasListener(accelerometerSampler, accelerometer));
        assertTrue(sensors.hasListener(gyroscopeSampler, gyroscope));

        // Two accelerometer events leave a single row in details, holding the second event's x as
        // a double at index 0 and its timestamp at index 4. The gyroscope event adds one row to
        // extras, with x as a float.
        sensors.sendSensorEventToListeners(event(accelerometer, 1f, 100), accelerometer);
        sensors.sendSensorEventToListeners(event(accelerometer, 2f, 200), accelerometer);
        sensors.sendSensorEventToListeners(event(gyroscope, 3f, 300), gyroscope);
        assertEquals(1, session.details.size());
        assertEquals(2.0, session.details.get(0)[0]);
        assertEquals(200L, session.details.get(0)[4]);
        assertEquals(1, session.extras.size());
        assertEquals(3f, session.extras.get(0)[0]);

        // Operation 1 of dispatch unregisters both samplers.
        CaptureSession.dispatch(new Object[]{session}, 1, 1, 0);
        assertFalse(sensors.hasListener(accelerometerSampler));
        assertFalse(sensors.hasListener(gyroscopeSampler));
    }

    @Test
    public void savedImageHasItsTailFirstUnderThePrefixes() throws Exception {
        byte[] bytes = new byte[20];
        for (int i = 0; i < 20; i++) bytes[i] = (byte) i;
        try {
            // Non-empty prefixes are joined to the name with underscores, giving p_q_print.data.
            // An empty first prefix is left out, giving q_plain.data. The finally block resets
            // these static fields so later tests start without prefixes.
            NamePrefixes.first = "p";
            NamePrefixes.second = "q";
            new ImageSaver().saveImage(bytes, "print", "enroll", "left");
            NamePrefixes.first = "";
            new ImageSaver().saveImage(bytes, "plain", "enroll", "left");
        } finally {
            NamePrefixes.first = NamePrefixes.second = "";
        }
        File dir = FileUtils.getDir("enroll", "left");
        // getDir resolves under the public Documents directory, inside IDENTY and then each given
        // part.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory("Documents"), "IDENTY/enroll/left"), dir);
        File saved = await(new File(dir, "p_q_print.data"));
        File plain = await(new File(dir, "q_plain.data"));
        // Byte i of each saved file is input byte (i + 2) % 20, so bytes 2 to 19 are stored before
        // 0 and 1.
        byte[] expected = new byte[20];
        // the leading tenth of 20 bytes is 2 bytes
        for (int i = 0; i < 20; i++) expected[i] = (byte) ((i + 2) % 20);
        assertArrayEquals(expected, FileUtils.readFile(saved));
        assertArrayEquals(expected, FileUtils.readFile(plain));

        // clearFile empties an existing file and reports true, and reports false for a file that
        // does not exist.
        assertTrue(FileUtils.clearFile(saved));
        assertEquals(0, saved.length());
        assertFalse(FileUtils.clearFile(new File(dir, "missing.data")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getAppDir returns a subdirectory of the activity's files directory and creates it.
        File appDir = FileUtils.getAppDir(activity, "prints");
        assertEquals(new File(activity.getFilesDir(), "prints"), appDir);
        assertTrue(appDir.isDirectory());
    }

    /**
     * Runs under Robolectric's native graphics mode, so the bitmaps are built by Android's real
     * graphics code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void matToBitmapTurnsTheImageByHand() {
        // Two rows by three columns of opaque RGBA pixels, all black except pixel (0, 0), whose
        // red byte is set.
        Mat mat = new Mat(2, 3, CvType.CV_8UC4);
        byte[] rgba = new byte[2 * 3 * 4];
        for (int i = 3; i < rgba.length; i += 4) rgba[i] = (byte) 255;
        rgba[0] = (byte) 255;
        mat.put(0, 0, rgba);
        // With no hand the bitmap keeps the matrix shape, 3 wide and 2 high. With a hand it is
        // turned a quarter, to 2 by 3.
        Bitmap plain = CaptureUtils.matToBitmap(mat, null);
        Bitmap left = CaptureUtils.matToBitmap(mat, Hand.LEFT);
        Bitmap right = CaptureUtils.matToBitmap(mat, Hand.RIGHT);
        assertEquals("3x2", plain.getWidth() + "x" + plain.getHeight());
        assertEquals("2x3 2x3", left.getWidth() + "x" + left.getHeight() + " " + right.getWidth() + "x" + right.getHeight());
        assertEquals(Color.RED, plain.getPixel(0, 0));
        // For LEFT the red pixel moves from (0, 0) to (1, 0), a clockwise quarter turn: (x, y)
        // goes to (H - 1 - y, x) with H = 2. For RIGHT it moves to (0, 2), the counter-clockwise
        // turn (y, W - 1 - x) with W = 3.
        assertEquals(Color.RED, left.getPixel(1, 0));
        assertEquals(Color.RED, right.getPixel(0, 2));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getOrCreateDir resolves and creates the directory the same way getAppDir does.
        File dir = CaptureUtils.getOrCreateDir(activity, "cache");
        assertEquals(new File(activity.getFilesDir(), "cache"), dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void nfiqScoreIsWorseForABlurredPrintAndComputedOnce() {
        int w = 96, h = 128;
        double[] print = Frames.print(5, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            // The print value p becomes 0.5 + 0.5p, so p = 1 gives the darkest tone (145, 100, 85)
            // and p = -1 the lightest (215, 160, 140).
            double ridge = 0.5 + 0.5 * print[i];
            rgba[4 * i] = (byte) (215 - 70 * ridge);
            rgba[4 * i + 1] = (byte) (160 - 60 * ridge);
            rgba[4 * i + 2] = (byte) (140 - 55 * ridge);
            rgba[4 * i + 3] = (byte) 255;
        }
        FingerRecord sharp = recordOf(rgba, w, h);
        int sharpScore = sharp.getNfiqScore();
        // Two passes of the 5x5 box blur soften the ridges, and the test expects a higher NFIQ
        // score, the worse one, for the blurred print.
        FingerRecord blurred = recordOf(blur(blur(rgba, w, h), w, h), w, h);
        assertTrue(sharpScore < blurred.getNfiqScore());
        // A repeat call on the same record must return the same score.
        assertEquals(sharpScore, sharp.getNfiqScore());
    }

    private static String record(CaptureSession session) {
        // The returned bytes are decoded with the platform default charset.
        return new String((byte[]) CaptureSession.dispatch(new Object[]{session}, 0, 1, 0));
    }

    private static String tail(String record) {
        // Drops the leading timestamp so the rest can be compared exactly. A record with no '|'
        // makes indexOf return -1, and substring then throws.
        return record.substring(record.indexOf('|'));
    }

    private static SensorEventListener listener(ShadowSensorManager sensors, Class<?> type) {
        // Returns the first registered listener of the given class, or null if there is none.
        return sensors.getListeners().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    private static SensorEvent event(Sensor sensor, float x, long timestamp) {
        // Only the x value is set; y and z stay 0.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, 0, 0}).setTimestamp(timestamp).build();
    }

    private static File await(File file) throws InterruptedException {
        // Runs up to 500 rounds, each idling the main looper and then sleeping 10 ms, about five
        // seconds in all, until the file holds 20 bytes. It returns the file either way and leaves
        // the failure to the content check.
        for (int i = 0; i < 500 && file.length() < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return file;
    }

    private static FingerRecord recordOf(byte[] rgba, int w, int h) {
        // rows = h and columns = w, so rgba must hold exactly w * h * 4 bytes in row order.
        Mat mat = new Mat(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
        // The same matrix is set both as CaptureImageHolder.image and as the record's own mat, for
        // a left index finger at index 0.
        CaptureImageHolder.image = mat;
        FingerRecord record = new FingerRecord(0, Hand.LEFT, Finger.INDEX, FingerDetectionMode.LEFT_INDEX);
        record.mat = mat;
        return record;
    }

    /** 5x5 box blur, clamped at the edges. */
    private static byte[] blur(byte[] rgba, int w, int h) {
        // Cloning keeps the alpha bytes, because only channels 0 to 2 are rewritten below.
        byte[] out = rgba.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 3; c++) {
                    int sum = 0;
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            // Coordinates are clamped, so border pixels repeat past the edge and
                            // every output pixel still averages 25 samples.
                            int yy = Math.min(h - 1, Math.max(0, y + dy));
                            sum += rgba[(yy * w + Math.min(w - 1, Math.max(0, x + dx))) * 4 + c] & 255;
                        }
                    }
                    // Integer mean: for example, 24 samples of 100 and one of 125 give 2525 / 25 =
                    // 101.
                    out[(y * w + x) * 4 + c] = (byte) (sum / 25);
                }
            }
        }
        return out;
    }
}
