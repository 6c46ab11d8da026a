/*
 * Robolectric test of licence validation. It must report false both when a local stub server
 * refuses the licence and when no server listens. The error path flags an auth failure only in the
 * refused case. validate and errorPath each clear heard, start a call whose callbacks append to
 * it, and await exactly one answer.
 */
package com.sysabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sysabex.app.LManager;
import com.sysabex.app.LicenseClient;
import com.sysabex.app.ResponseCallback;
import com.sysabex.app.ResultCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void aRefusedAndAnUnreachableLicenceAreBothFalse() throws Exception {
        // Starts the stub server as a separate Java process on a free port. It waits for the
        // server's first output line before sending requests.
        int port = freePort();
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/licence-server/LicenceServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        try {
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            String url = "http://127.0.0.1:" + port + "/licence";
            assertEquals(false, validate(url));
            assertEquals(false, errorPath(url));
        } finally {
            // The server is destroyed even when an assertion fails.
            server.destroy();
        }
        // A freed port with nothing listening gives an unreachable server. Its error is not an
        // auth failure, so the flag is true.
        String unreachable = "http://127.0.0.1:" + freePort() + "/licence";
        assertEquals(false, validate(unreachable));
        assertEquals(true, errorPath(unreachable));
    }

    /** What the host's ResultCallback hears from IdentySdk.newInstance. */
    private Object validate(String url) throws Exception {
        heard.clear();
        IdentySdk.newInstance(context, url, "licence-key", new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                heard.add(result);
            }

            @Override
            public void onManager(LManager manager) {
                heard.add(manager);
            }
        });
        return await();
    }

    /** The flag ErrorResponseListener hands on: false for an auth failure. */
    private Object errorPath(String url) throws Exception {
        heard.clear();
        new LicenseClient().process(context, url, "licenseKey", "licence-key", null, new ResponseCallback() {
            @Override
            public void handleError(boolean notAuthFailure) {
                heard.add(notAuthFailure);
            }

            @Override
            public void onSuccess(JSONObject response) {
                heard.add(response);
            }
        }, "license", "licence-key", null, null, null, null, null, null, null, 0);
        return await();
    }

    private Object await() throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 seconds, running the main looper each time so
        // that posted callbacks are delivered. Exactly one callback must arrive.
        for (int i = 0; i < 400 && heard.isEmpty(); i++) {
            Thread.sleep(25);
            Screens.idle(0);
        }
        Screens.idle(0);
        assertTrue(heard.size() == 1);
        return heard.get(0);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port, which is released when the socket closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
