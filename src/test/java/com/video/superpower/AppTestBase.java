/*
 * Base for Robolectric tests that need the app's server and settings. Before each test it starts a
 * ContentServer on the stub data, points AppConst.URL_SEVER at it, builds AppUtil on the test
 * application, and sets the load kind and style. After each test it stops the server and tears
 * down Glide. waitFor lets a test pump the main looper while background work finishes.
 */
package com.video.superpower;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ContentServer;

/** Each test: the content server stand-in on 127.0.0.1, the app's paths in its own folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        startServer(new File("stubs/server/data"));
        new AppUtil(RuntimeEnvironment.getApplication());
        AppConst.KIND_LOAD = AppConst.LOAD_NEW;
        AppConst.CURRENT_STYLE = 1;
    }

    protected void startServer(File data) throws Exception {
        // A test can call this again with other data. The running server is stopped first so only
        // one serves the URL.
        if (server != null)
            server.stop();
        server = new ContentServer(data);
        AppConst.URL_SEVER = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stopServer() {
        server.stop();
        // Glide keeps a singleton, and tearing it down lets the next test start Glide afresh.
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // fail throws, which ends the loop. The condition is checked before the first idle, so
            // a condition that already holds returns at once.
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
