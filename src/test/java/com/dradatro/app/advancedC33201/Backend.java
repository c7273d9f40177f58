/*
 * Test helper that makes sure a local HTTP server answers on the port of server_url, and pumps
 * Robolectric's paused main looper so that callbacks posted by worker threads actually run.
 */
package com.dradatro.app.advancedC33201;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Runs the backend stand-in (stubs/backend/server.py) on the port of R.string.server_url. */
final class Backend {
    private static Process process;

    static void start() throws Exception {
        // A server already listening is reused and no process is started, so process keeps its
        // earlier value.
        if (up()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/backend/server.py", "" + port())
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        // Kills the child process when the JVM exits, since a test run may never call stop.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 100 times at 50 ms, about 5 s, and then returns whether or not the port
        // answers.
        for (int i = 0; i < 100 && !up(); i++) {
            Thread.sleep(50);
        }
    }

    static void stop() throws Exception {
        process.destroy();
        process.waitFor();
        process = null;
    }

    /** Lets background threads work and runs what they post to the main thread, until done holds. */
    static void await(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s; on timeout it returns quietly, leaving the
        // caller's assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    private static boolean up() {
        try (Socket socket = new Socket("127.0.0.1", port())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
