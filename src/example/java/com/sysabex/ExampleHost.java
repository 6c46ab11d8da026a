/*
 * Runs the SDK end to end under Robolectric: it starts the licence stub server as a child JVM on a
 * free port, creates the SDK against it, applies options taken from system properties, then runs
 * each step of the flow property as an enrol or a verify. Each step's capture screen is driven by
 * `screen`, which feeds PNG frames converted by `frames` as camera previews, prints guidance
 * changes and dialogs, and clicks each new dialog's positive button. SDK callbacks from any thread
 * land in `heard`, which `printHeard` prints and empties after each frame and at the end of each
 * screen.
 */
package com.sysabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.sysabex.app.LManager;
import com.sysabex.app.ResultCallback;
import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerDetectionMode;
import com.sysabex.enums.FingerMatchSecLevel;
import com.sysabex.enums.Hand;
import com.sysabex.listener.CaptureListener;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The example: plays a host app and the camera under Robolectric. Run with
 * mvn -q -Pexample test -Dflow=enroll,verify -Dmode=TWO_THUMBS -Dframes=src/example/frames/two-thumbs
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Upper bound on preview frames fed to one screen, counting repeats when the directory holds
     * fewer PNGs.
     */
    private static final int MAX_FRAMES = 12;
    /**
     * Filled by the licence and capture callbacks; `printHeard` empties it, so each message is
     * printed once.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Binding to port 0 lets the system pick a free port; the socket is closed at once so the
        // server can bind that port, and `getLocalPort` still reports it after the close.
        try (ServerSocket socket = new ServerSocket(0)) {
            socket.close();
            // Runs the stub as a single-file Java program with this JDK's launcher, passing the
            // port; stderr is merged so one reader sees both streams.
            Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/licence-server/LicenceServer.java", String.valueOf(socket.getLocalPort())).redirectErrorStream(true).start();
            try {
                // Blocks until the server prints its first line, so `host` starts only after the
                // server has reported in.
                System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
                host(socket.getLocalPort());
            } finally {
                // Runs even when `host` throws, so the child JVM does not outlive the test.
                server.destroy();
            }
        }
    }

    private void host(int port) throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        IdentySdk sdk = IdentySdk.newInstance(app, "http://127.0.0.1:" + port + "/licence", "example-key", new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                heard.add("licence: onResult(" + result + ")");
            }

            @Override
            public void onManager(LManager manager) {
                heard.add("licence: onManager(" + manager.getLicence() + ")");
            }
        });
        // Waits at most 200 × 50 ms, about 10 s, for the first licence callback, idling the main
        // looper so callbacks posted there run; it stops at the first message, so a later callback
        // shows up at a later `printHeard`.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        printHeard();
        String option;
        // Each option is applied only when its property is set; otherwise the SDK keeps its own
        // default. `Boolean.parseBoolean` gives false for any text other than "true" in any case.
        if (!(option = System.getProperty("displayPrints", "")).isEmpty()) sdk.setDisplayPrints(Boolean.parseBoolean(option));
        if (!(option = System.getProperty("displayDetectionModeDialog", "")).isEmpty()) sdk.setDisplayDetectionModeDialog(Boolean.parseBoolean(option));
        if (!(option = System.getProperty("displayMoveNextDialog", "")).isEmpty()) sdk.setDisplayMoveNextDialog(Boolean.parseBoolean(option));
        if (!(option = System.getProperty("inlineGuide", "")).isEmpty()) sdk.setInlineGuide(Boolean.parseBoolean(option));
        // A value that is not a whole number makes `Integer.parseInt` throw and ends the run.
        if (!(option = System.getProperty("allowedAttempts", "")).isEmpty()) sdk.setAllowedAttempts(Integer.parseInt(option));
        if (!(option = System.getProperty("displayTransactionAlerts", "")).isEmpty()) sdk.setDisplayTransactionAlerts(Boolean.parseBoolean(option));
        if (!(option = System.getProperty("displayResultDialogs", "")).isEmpty()) sdk.setDisplayResultDialogs(Boolean.parseBoolean(option));
        if (!(option = System.getProperty("enableSkip", "")).isEmpty()) sdk.setEnableSkip(Boolean.parseBoolean(option));
        // A name that is not a mode constant makes `valueOf` throw before any screen opens.
        FingerDetectionMode mode = FingerDetectionMode.valueOf(System.getProperty("mode", "TWO_THUMBS"));
        String level = System.getProperty("level", "");
        List<byte[]> frames = frames(System.getProperty("frames", ""));
        // For example, "enroll,verify" gives two steps; any step other than "verify" is run as an
        // enrol, once its spaces are trimmed.
        for (String step : System.getProperty("flow", "enroll").split(",")) {
            System.out.println("== " + step + " " + mode);
            CaptureListener listener = new CaptureListener() {
                @Override
                public void onResponse(HashMap<Pair<Hand, Finger>, FingerCapture> captures) {
                    for (Map.Entry<Pair<Hand, Finger>, FingerCapture> entry : captures.entrySet()) {
                        FingerCapture capture = entry.getValue();
                        heard.add("onResponse: " + entry.getKey().first + " " + entry.getKey().second + " NFIQ " + capture.getNfiqScore()
                                + ", spoof " + capture.isSpoof() + ", matched " + capture.isMatched() + ", score " + capture.getMatchScore());
                    }
                }

                @Override
                public void onErrorResponse(ERRORS error) {
                    heard.add("onErrorResponse: " + error);
                }
            };
            if (step.trim().equals("verify")) {
                // An empty level property falls back to MEDIUM; any other value must name a
                // constant.
                sdk.verify(app, mode, level.isEmpty() ? FingerMatchSecLevel.MEDIUM : FingerMatchSecLevel.valueOf(level), listener);
            } else {
                sdk.enroll(app, mode, listener);
            }
            // The screen class comes from the step name; the intent comes from the one the SDK
            // started on the host activity, and `setup` runs its `onCreate`, which opens the
            // camera and starts the capture.
            Class<? extends FingerActivity> type = step.trim().equals("verify") ? VerifyThumbActivity.class : EnrollThumbActivity.class;
            screen(Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get(), frames);
        }
    }

    /** Feeds the frames in order, repeated, until the screen closes; prints what it shows. */
    private void screen(FingerActivity screen, List<byte[]> frames) throws Exception {
        // The last info text printed, so only changes are printed.
        String shown = "";
        // The last dialog clicked; the latest-dialog lookup keeps returning it after the click, so
        // this stops a second click.
        AlertDialog pressed = null;
        // Ends after MAX_FRAMES frames, at once when there are no frames, or when the screen
        // finishes.
        for (int i = 0; i < MAX_FRAMES && !frames.isEmpty() && !screen.isFinishing(); i++) {
            // Read on every frame because `startCapture` replaces the session when the mode
            // changes.
            CaptureSession session = screen.session;
            int analysed = session.metrics.framesAnalysed;
            try {
                // The index wraps, so with 5 frames the eighth feed (i = 7) sends frame 2 again.
                shadowOf(screen.camera).invokePreviewCallback(frames.get(i % frames.size()));
                // Waits up to 100 × 20 ms, 2 s, for the frame counter to move; when no frame task
                // runs for this frame, the full wait passes.
                for (int wait = 0; wait < 100 && session.metrics.framesAnalysed == analysed; wait++) Thread.sleep(20);
                // Advancing the main looper's clock by 20 ms also runs messages posted with a
                // shorter delay, such as a 10 ms delayed post.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } catch (RuntimeException e) {
                System.out.println("screen stopped: " + e);
                break;
            }
            String text = ((TextView) screen.findViewById(R.id.info_layout)).getText().toString();
            if (!text.equals(shown)) System.out.println("info: " + (shown = text));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog is clicked only when it is new and still showing.
            if (dialog != null && dialog != pressed && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the work that the click posted to the main looper before the next frame is
                // fed.
                shadowOf(Looper.getMainLooper()).idle();
                pressed = dialog;
            }
            printHeard();
        }
        if (!screen.isFinishing()) System.out.println("the screen did not finish");
        printHeard();
    }

    private void printHeard() {
        heard.forEach(System.out::println);
        heard.clear();
    }

    /** The PNGs of dir, by name, as NV21 frames at the camera's preview size (the tests' Frames.nv21). */
    private static List<byte[]> frames(String dir) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        // Sorting the files gives the frame order by path name.
        File[] files = dir.isEmpty() ? new File[0] : new File(dir).listFiles((d, name) -> name.endsWith(".png"));
        Arrays.sort(files);
        for (File file : files) {
            // Each PNG is scaled to fill 640 × 480 whatever its size, so images of another aspect
            // ratio are stretched.
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().drawImage(ImageIO.read(file), 0, 0, 640, 480, null);
            // Packed RGB ints, row by row, with a row stride of 640.
            int[] rgb = image.getRGB(0, 0, 640, 480, null, 0, 640);
            frames.add(Frames.nv21(rgb));
        }
        System.out.println(frames.size() + " frame(s) from " + dir);
        return frames;
    }
}
