package cn.jalrilix.android;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import cn.jalrilix.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, on a free port, and points the app's server setting at it. */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    /** Call from @BeforeClass: before the App (and UrlUtils) is created. */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("jalrilix.server", server.base());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 20 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
