/*
 * A JUnit rule that gives each test a fresh LocalServer on a free port and a cleared preference
 * store. It also offers polling helpers that drive Robolectric's paused main looper by hand while
 * asynchronous network answers arrive.
 */
package com.galvivo.net;

import android.os.Looper;

import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Starts the local server stand-in on 127.0.0.1 and points the app's server setting at it; the
 * app's common preferences (kept by a singleton across tests) start empty.
 */
public class ServerRule extends ExternalResource {
    public LocalServer server;
    private final File dataDir;

    public ServerRule() {
        // The path is resolved against the working directory the tests run in.
        this(new File("stubs/localserver/data"));
    }

    public ServerRule(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void before() throws Throwable {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the cleared state is already in place before the server
        // starts and before test code reads it.
        SPTools.getInstance().getPreferences().edit().clear().commit();
        // Port 0 lets the system pick a free port, which is why url() is read afterwards for the
        // real address.
        server = LocalServer.start(dataDir, 0);
        // BaseConfig and ApiDnsManager each keep a data domain and a resource domain. All four
        // point at this server so both kinds of request reach it.
        BaseConfig.dataDomain = server.url();
        BaseConfig.resDomain = server.url();
        ApiDnsManager.dataDomain = server.url();
        ApiDnsManager.resDomain = server.url();
    }

    @Override
    public void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Posted callbacks only run when the looper is idled, and the 10 ms sleep gives
            // background network threads time to deliver.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for the given time, for answers that must change nothing. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
